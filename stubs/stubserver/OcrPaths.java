// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * OCR area: /api/app/ocr/{kind}. The app uploads a photo first and sends its address ({"url":...});
 * carPlate sends the photo itself (multipart "file"). A stand-in cannot read text off a photo, so it
 * answers with what a test or a run registered for that image's bytes ({@link #register}); an image
 * nobody registered gets the platform's recognition failure. The vehicle licence answer also says
 * whether that plate is already on the platform (from the vehicles area).
 */
public class OcrPaths implements Paths {
    public static final String[] KINDS = {"idCard", "idCardBack", "driverLicense", "driverLicenseBack",
            "vehicleLicense", "vehicleLicenseBack", "qualification", "bankCard", "carPlate"};

    private final Store store;

    public OcrPaths(Store store) {
        this.store = store;
    }

    /** kind + ":" + sha256(image) -> the "data" the OCR reply carries. */
    static Map<String, Object> known(Store store) {
        return store.area("ocr", ConcurrentHashMap::new);
    }

    /**
     * Registers what the OCR of kind (e.g. "idCard", "bankCard") reads off an image with these bytes:
     * data holds the fields of the app's bean for that kind (OCRCardBean.DataDTO etc.).
     */
    public static void register(Store store, String kind, byte[] image, Map<String, ?> data) {
        known(store).put(kind + ":" + sha256(image), new LinkedHashMap<>(data));
    }

    @Override
    public void register(Routes routes) {
        for (String kind : KINDS) {
            routes.auth("/api/app/ocr/" + kind, req -> recognize(req, kind));
        }
    }

    /**
     * Unlike the platform's OCR, which reads the photo, this only looks up the image's SHA-256
     * among answers given to register, so any other image gets the recognition failure.
     */
    Reply recognize(Req req, String kind) {
        byte[] image = "carPlate".equals(kind) ? filePart(req) : uploaded(store, req.str("url"));
        if (image == null || image.length == 0) {
            return Reply.fail(500, "未找到待识别的图片");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) known(store).get(kind + ":" + sha256(image));
        if (data == null) {
            return Reply.fail(500, "识别失败，请上传清晰的证件照片");
        }
        data = new LinkedHashMap<>(data);
        if ("vehicleLicense".equals(kind)) {
            Map<String, Object> car = VehiclePaths.findByNumber(store, String.valueOf(data.get("vclN")));
            data.put("carExist", car != null);
            data.put("carId", car == null ? 0 : car.get("carId"));
            if (car != null) {
                data.put("existCarInfo", VehiclePaths.detail(store, car));
            }
        }
        return Reply.ok(data);
    }

    /** The bytes of an uploaded file from its address (.../api/app/file/{id}), or null. */
    static byte[] uploaded(Store store, String url) {
        int i = url == null ? -1 : url.indexOf("/api/app/file/");
        if (i < 0) {
            return null;
        }
        try {
            return UploadPaths.fileBytes(store, Integer.parseInt(url.substring(i + 14)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The content of the multipart part named "file". */
    static byte[] filePart(Req req) {
        String type = req.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] body = req.bodyBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        int name = text.indexOf("name=\"file\"");
        int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start + 4);
        if (end < 0) {
            return null;
        }
        byte[] out = new byte[end - start - 4];
        System.arraycopy(body, start + 4, out, 0, out.length);
        return out;
    }

    static String sha256(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
