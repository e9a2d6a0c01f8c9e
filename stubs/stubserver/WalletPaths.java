// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wallet area: the driver's balance (UserBean "account", read by the user info path through
 * {@link #account}), bank cards (/api/app/bankcard/...), the e-account contract (/api/app/contract/...),
 * withdrawals (/api/app/wallet/withdraw), each kept as a record. Freight paid to the driver comes in through
 * {@link #credit}.
 */
public class WalletPaths implements Paths {
    static class Wallet {
        BigDecimal balance = BigDecimal.ZERO;
        final List<Map<String, Object>> cards = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();
        String childAcctNo;
    }

    private static final AtomicInteger IDS = new AtomicInteger(3000);
    private final Store store;

    public WalletPaths(Store store) {
        this.store = store;
    }

    static Wallet wallet(Store store, Store.User user) {
        Map<Integer, Wallet> all = store.area("wallet", ConcurrentHashMap::new);
        return all.computeIfAbsent(user.id, k -> new Wallet());
    }

    // ---- public API ----

    /** The balance as UserBean.account shows it, e.g. "1200.50". */
    public static String account(Store store, Store.User user) {
        Wallet w = wallet(store, user);
        synchronized (w) {
            return w.balance.toPlainString();
        }
    }

    /** Pays money into the driver's balance (freight settled), with a record. */
    public static void credit(Store store, Store.User user, BigDecimal amount, String title) {
        Wallet w = wallet(store, user);
        synchronized (w) {
            w.balance = w.balance.add(amount);
            w.records.add(0, record(title, amount));
        }
    }

    /** The first bound card (id, bankName, cardNo, imageUrl), or null. */
    public static Map<String, Object> firstCard(Store store, Store.User user) {
        List<Map<String, Object>> cards = wallet(store, user).cards;
        return cards.isEmpty() ? null : cards.get(0);
    }

    @Override
    public void register(Routes routes) {
        routes.auth("/api/app/bankcard/list", this::cards)
                .auth("/api/app/bankcard/add", this::addCard)
                .auth("/api/app/bankcard/delete", this::deleteCard)
                .auth("/api/app/contract/add", this::addContract)
                .auth("/api/app/contract/get", this::contract)
                .auth("/api/app/wallet/withdraw", this::withdraw);
    }

    Reply cards(Req req) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("records", new ArrayList<>(wallet(store, req.user()).cards));
        return Reply.ok(d);
    }

    /** InsBankInputBean {cardNo, bankName, cardType, cardUserType, imageId}. */
    Reply addCard(Req req) {
        String no = req.str("cardNo");
        String bank = req.str("bankName");
        if (no == null || no.trim().isEmpty() || bank == null || bank.trim().isEmpty()) {
            return Reply.fail(500, "请先补充完整的银行卡信息");
        }
        no = no.replace(" ", "");
        if (!no.matches("\\d{12,19}")) {
            return Reply.fail(500, "银行卡号格式不正确");
        }
        Wallet w = wallet(store, req.user());
        for (Map<String, Object> c : w.cards) {
            if (no.equals(c.get("cardNo"))) {
                return Reply.fail(500, "该银行卡已绑定");
            }
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", IDS.incrementAndGet());
        card.put("bankName", bank.trim());
        card.put("cardNo", no);
        card.put("cardType", req.integer("cardType", 1));
        int imageId = req.integer("imageId", 0);
        card.put("imageUrl", imageId > 0 ? UploadPaths.url(req, imageId) : "");
        w.cards.add(card);
        return Reply.ok("绑定成功", null);
    }

    Reply deleteCard(Req req) {
        int id = req.integer("id", -1);
        boolean removed = wallet(store, req.user()).cards.removeIf(c -> ((Integer) c.get("id")) == id);
        return removed ? Reply.ok(null) : Reply.fail(500, "银行卡不存在");
    }

    Reply addContract(Req req) {
        Wallet w = wallet(store, req.user());
        synchronized (w) {
            if (w.childAcctNo != null) {
                return Reply.fail(500, "电子账户已开通");
            }
            w.childAcctNo = String.format("9515%012d", req.user().id);
        }
        return Reply.ok(null);
    }

    Reply contract(Req req) {
        String no = wallet(store, req.user()).childAcctNo;
        if (no == null) {
            return Reply.ok(null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("childAcctNo", no);
        return Reply.ok(d);
    }

    /** {bankCardId, tradeMoney, tradeTitle}: the balance goes down by tradeMoney. */
    Reply withdraw(Req req) {
        Wallet w = wallet(store, req.user());
        int cardId = req.integer("bankCardId", -1);
        if (w.cards.stream().noneMatch(c -> ((Integer) c.get("id")) == cardId)) {
            return Reply.fail(500, "请选择已绑定的银行卡");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(req.str("tradeMoney").trim());
        } catch (RuntimeException e) {
            return Reply.fail(500, "提现金额不正确");
        }
        if (money.signum() <= 0 || money.scale() > 2) {
            return Reply.fail(500, "提现金额不正确");
        }
        synchronized (w) {
            if (money.compareTo(w.balance) > 0) {
                return Reply.fail(500, "余额不足");
            }
            w.balance = w.balance.subtract(money);
            w.records.add(0, record("提现", money.negate()));
        }
        return Reply.ok("提现申请已提交", null);
    }

    private static Map<String, Object> record(String title, BigDecimal amount) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("tradeTitle", title);
        r.put("tradeMoney", amount.toPlainString());
        r.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return r;
    }
}
