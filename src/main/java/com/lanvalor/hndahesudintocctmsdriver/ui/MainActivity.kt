/*
 * Hosts the main screen with four bottom tabs (home, wallet, news, my). BottomTabUtil swaps their
 * fragments into the body container, and selectImage updates the tab icons and title colors.
 * bt.index records the current tab: every tab handler passes it to selectImage as the old tab
 * before overwriting it. The wallet, news and my tabs open only when PanDuanUtil.isLogin passes;
 * otherwise LoginActivity starts. The back key needs two presses to exit: exit sets isExit and
 * posts a delayed handler message, and msgMethod clears the flag two seconds later.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lanvalor.hndahesudintocctmsdriver.R
import com.lanvalor.hndahesudintocctmsdriver.event.WalletEvent
import com.lanvalor.hndahesudintocctmsdriver.ui.home.HomeFragment
import com.lanvalor.hndahesudintocctmsdriver.ui.login.LoginActivity
import com.lanvalor.hndahesudintocctmsdriver.ui.my.MyFragment
import com.lanvalor.hndahesudintocctmsdriver.ui.news.NewsFragment
import com.lanvalor.hndahesudintocctmsdriver.ui.wallet.WalletFragment
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseAppCompatActivity
import com.lanvalor.hndahesudintocctmsdriver.util.view.BottomTabUtil
import com.lanvalor.hndahesudintocctmsdriver.util.view.PanDuanUtil
import com.google.gson.Gson
import com.gyf.cactus.ext.cactusUpdateNotification
import com.permissionx.guolindev.PermissionX
import org.greenrobot.eventbus.EventBus

class MainActivity : BaseAppCompatActivity() {
    /**
     * True only during the two seconds after a first back press; a second press in that window
     * leaves the app.
     */
    private var isExit = false
    /**
     * Index i matches the tabs in order: home, wallet, news, my. It lines up with tabIcons,
     * selectedTabIcons and fragments.
     */
    private var tabImages = emptyArray<ImageView>()
    /**
     * Tab titles in the same order as tabImages; selectImage switches their colors between
     * tab_select_no and tab_select.
     */
    private var title_view = emptyArray<TextView>()
    /**
     * Icons for unselected tabs; selectedTabIcons holds the selected versions at the same indexes.
     */
    private val tabIcons = intArrayOf(
        R.mipmap.tab1, R.mipmap.tab2,  R.mipmap.xiaoxi0, R.mipmap.tab3
    )
    private val selectedTabIcons = intArrayOf(
        R.mipmap.tab1_s, R.mipmap.tab2_s,  R.mipmap.xiaoxi1, R.mipmap.tab3_s
    )
    private val gson = Gson()
    override fun msgMethod(m: Message?) {
        super.msgMethod(m)
        // m!! throws on a null message. A what of 0 or 1 clears the flag, so the next back press
        // shows the toast again.
        when(m!!.what) {
            // exit() posts what == 0 to end the "press again" window
            0, 1 -> isExit = false
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StateStyleUtil.stateTextColor(this)
        setContentView(R.layout.activity_main)
        // con is kept for the click handlers, which use it for the login check and for starting
        // LoginActivity.
        con = this
        act = this
        cactusUpdateNotification(this@MainActivity) {
            title = "好运司机"
            content = "您的接单小助手"
        }
        supportActionBar?.hide()
        val homeTab = findViewById<LinearLayout>(R.id.r1)
        val walletTab = findViewById<LinearLayout>(R.id.r2)
        val newsTab = findViewById<LinearLayout>(R.id.r3)
        val myTab = findViewById<LinearLayout>(R.id.r4)

        // Created once and kept for the activity's life; their order must match tabImages,
        // title_view and both icon arrays.
        val fragments = arrayOf<Fragment?>(
            HomeFragment(),
            WalletFragment(),
            NewsFragment(),
            MyFragment()
        )

        tabImages = arrayOf(
            findViewById(R.id.huoyuan),
            findViewById(R.id.qianbao),
            findViewById(R.id.xiaoxi),
            findViewById(R.id.wode)
        )
        title_view = arrayOf(
            findViewById(R.id.title1),
            findViewById(R.id.title2),
            findViewById(R.id.title3),
            findViewById(R.id.title4)
        )
        val bt = BottomTabUtil(this,R.id.body,fragments)
        bt.selectItem(fragments[0])
        // Home needs no login. For example, coming from wallet (index 1), selectImage(1, 0)
        // restores tab2, shows tab1_s, and then index becomes 0.
        homeTab.setOnClickListener{
            selectImage(bt.index,0)
            bt.setDefaultFragment(fragments[0])
            bt.index = 0
        }
        walletTab.setOnClickListener{
            if (PanDuanUtil.isLogin(con)) {
                selectImage(bt.index, 1)
                // On the first visit, hide the current fragment and add this one through
                // selectItem. Later visits show the existing fragment with setDefaultFragment, and
                // the wallet also posts a refresh event so it can reload.
                if (!fragments[1]!!.isAdded) {
                    bt.hide(fragments[bt.index])
                    bt.selectItem(fragments[1])
                } else {
                    EventBus.getDefault().post(WalletEvent("refresh"))
                    bt.setDefaultFragment(fragments[1])
                }
                bt.index = 1
            } else {
                // When the user is not logged in, the highlight and bt.index stay as they were.
                jumpLogin()
            }

        }
        newsTab.setOnClickListener{
            if (PanDuanUtil.isLogin(con)) {
                selectImage(bt.index,2)
                if(!fragments[2]!!.isAdded){
                    bt.hide(fragments[bt.index])
                    bt.selectItem(fragments[2])
                }else{
                    bt.setDefaultFragment(fragments[2])
                }
                bt.index = 2
            } else {
                jumpLogin()
            }
        }
        myTab.setOnClickListener{
            if (PanDuanUtil.isLogin(con)) {

                selectImage(bt.index,3)
                if(!fragments[3]!!.isAdded){
                    bt.hide(fragments[bt.index])
                    bt.selectItem(fragments[3])
                }else{
                    bt.setDefaultFragment(fragments[3])
                }
                bt.index = 3
            } else {
                jumpLogin()
            }

        }
    }

    /**
     * Asks for location, background location, storage, phone, audio and camera permissions in one
     * request; if any is denied, a single toast points the user to app settings.
     */
    fun getPression(){
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
            )
            .request { allGranted, grantedList, deniedList ->//是否全部授权\授权了那些权限\没有授权那些权限
                if (!allGranted) {
                    Toast.makeText(
                        con,
                        "开启权限失败,请在应用设置-权限-定位-始终允许",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    /**
     * old and i must be 0 to 3. When they are equal, the second pair of calls wins, so tapping the
     * current tab keeps it selected.
     */
    fun selectImage(old: Int, i: Int) {
        tabImages[old].setImageResource(tabIcons[old])
        tabImages[i].setImageResource(selectedTabIcons[i])
        title_view[old].setTextColor(resources.getColor(R.color.tab_select_no, null))
        title_view[i].setTextColor(resources.getColor(R.color.tab_select,null))
    }
    fun jumpLogin() {
        startActivity(Intent(con, LoginActivity::class.java))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key never reaches super.onKeyDown; it goes to exit() instead.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    fun exit() {
        if (!isExit) {
            isExit = true
            Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            // Example: a press at 0 s shows the toast and a press at 1.5 s leaves the app. If no
            // second press comes by 2 s, message 0 clears isExit.
            hd.sendEmptyMessageDelayed(0, 2000)
        } else {
            // On a second press inside the window, bring up the home screen and then end the
            // process with status 1.
            val i = Intent(Intent.ACTION_MAIN)
            i.addCategory(Intent.CATEGORY_HOME)
            startActivity(i)
            System.exit(1)
        }
    }

}
