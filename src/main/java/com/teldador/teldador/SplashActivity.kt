/*
 * Runs the launch screen. It shows a privacy panel once, then opens MainActivity either through a
 * three-page guide banner on first launch or through a tappable launch image with a countdown.
 * initData asks SplashPresenter for banner data, which comes back through setBannerData and fills
 * both the launch image and the banner record that the image's click handler reads. initView reads
 * the guide and privacy flags from MyApplication and picks the path. The skipClicked flag is
 * shared by the skip button, the image tap and the five-second timer, so the timer stands down
 * once another exit has run.
 */
package com.teldador.teldador

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.BGABannerUtil
import cn.bingoogolapple.bgabanner.BGALocalImageSize

import com.bumptech.glide.request.RequestOptions
import com.teldador.teldador.activity.WebLiuLanActivity
import com.teldador.teldador.base.BaseActivity
import com.teldador.teldador.bean.BannerBean
import com.teldador.teldador.chongxie.CircleTextProgressbar
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.mvp.contract.SplashContract
import com.teldador.teldador.mvp.presenter.SplashPresenter
import com.teldador.teldador.net.exception.ErrorStatus
import com.teldador.teldador.utils.GoToUtils
import com.teldador.teldador.utils.ScreenUtil
import com.teldador.teldador.utils.Tools

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity(), SplashContract.View{

    override fun start() {
    }

    override fun layoutId(): Int  = R.layout.activity_splash

    /**
     * 启动图
     */

    lateinit var  wordpressLogo: ImageView


    /**
     * 跳过倒计时进度
     */
    lateinit var  countdownProgress: CircleTextProgressbar


    // Guide flag read from MyApplication: the string "no" selects the first-launch guide banner,
    // and any other value selects the launch image with countdown.
    lateinit var isBannerShown : String
    // Privacy flag: "no" shows the privacy panel on this launch.
    lateinit var privacyAccepted : String

    lateinit var appData : MyApplication
    lateinit var guideLayoutFirst : LinearLayout
    lateinit var guideLayoutSecond : FrameLayout
    private var mFadeIn: AlphaAnimation? = null// 渐变动画

    // First record passed to setBannerData. It stays null if the list is empty or no reply has
    // come, and a tap on the launch image then does nothing.
    private var banner : BannerBean? = null // 轮播

    // Foreground content layer of the guide. bannerBottom is the background layer and also owns
    // the enter and skip controls.
    private var bannerTop : BGABanner? = null
    private var bannerBottom : BGABanner? = null


    private var imageUrl = ""

    private var skipClicked = false // 标记是否已点击跳过或启动图

    // Created on first use in initData. attachView there and detachView in onDestroy bound the
    // time it may call back into this view.
    private val presenter: SplashPresenter by lazy { SplashPresenter() }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Attach before requesting so the reply can reach setBannerData or showError.
        presenter.attachView(this)
        val screenWidth = ScreenUtil.getScreenWidth(this)
        val screenHeight = ScreenUtil.getScreenHeight(this)
        // The screen width and height are sent with the request, and the result arrives in
        // setBannerData.
        presenter.requestBannerData(888,0,1,screenWidth,screenHeight)
    }

    /**
     * 初始化view
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        appData = application as MyApplication
        requestStoragePermission() //申请储存权限

        mFadeIn = AlphaAnimation(0.3f, 1.0f) //实例化透明度变化对象//实例化渐变对象
        mFadeIn?.duration =100 //持续100毫秒
        mFadeIn?.setAnimationListener(AnimationListener()) // 设置动画接口监听器为动画监听器(AnimationListener)
        bannerTop = findViewById<BGABanner>(R.id.banner_guide_content)
        bannerBottom = findViewById<BGABanner>(R.id.banner_guide_background)

        isBannerShown = appData.getGuideShown()
        wordpressLogo = findViewById(R.id.wordpress_logo)
        guideLayoutFirst = findViewById(R.id.linearLayout01)
        guideLayoutSecond = findViewById(R.id.linearLayout02)
        System.out.println(" no的："+isBannerShown)
        privacyAccepted = appData.getPrivacyShown()
        System.out.println(" istanchuyinsizhengce的："+appData.getPrivacyShown())
        // Refusing closes the activity, while agreeing only hides the panel. Both document links
        // open the web viewer without closing the splash.
        if (privacyAccepted == "no") {
            yinsizhengce.visibility = View.VISIBLE
            butongyi.setOnClickListener {
                finish()
            }
            tongyi.setOnClickListener {
                yinsizhengce.visibility = View.GONE
            }
            yonhuxieyi.setOnClickListener {
                GoToUtils.goToWebLiuLanActivity(this,"http://www.portal.example/index/about/about/aid/12/app/android.html","http://www.portal.example/uploads/logo/logo.png","隐私声明","隐私声明")
            }
            yinsishengming.setOnClickListener {
                GoToUtils.goToWebLiuLanActivity(this,"http://www.portal.example/index/about/about/aid/11/app/android.html","http://www.portal.example/uploads/logo/logo.png","隐私声明","隐私声明")
            }
            // The flag is saved as soon as the panel is shown, before either button is pressed, so
            // the panel appears on this launch only.
            appData.setPrivacyShown("yes")
        } else {
            yinsizhengce.visibility = View.GONE
        }


        // First-launch path: show the guide banner and hide both launch-image layouts. No
        // countdown or timer starts here, so leaving depends on the guide's enter or skip control.
        if (isBannerShown == "no"){
            // The guide flag is written here before the banner pages are even loaded.
            showBannerThenMain()
            loadBannerImages()
            guideLayoutFirst.visibility = View.GONE
            guideLayoutSecond.visibility = View.GONE
        }else{
            // Later launches: show the launch image and countdown, with the guide's skip text
            // hidden.
            guideLayoutFirst.visibility = View.VISIBLE
            guideLayoutSecond.visibility = View.VISIBLE


            tv_guide_skip.visibility = View.GONE

            System.out.println("不等于no的："+isBannerShown)
            var options = RequestOptions() // 请求选项
                .centerCrop()
                .placeholder(R.drawable.ic_jiazaigif) // 占位图
                .error(R.drawable.ic_jiazaigif) // 加载失败

            // Loads whatever imageUrl holds at this moment. setBannerData loads the image again
            // once the reply supplies a picture URL.
            GlideApp.with(this).load(imageUrl).apply(options).into(wordpressLogo) // 预加载图片

            countdownProgress = findViewById<CircleTextProgressbar>(R.id.countdownProgress)
            //轮廓颜色
            countdownProgress.setOutLineColor(Color.TRANSPARENT)
            //背景颜色
            countdownProgress.setInCircleColor(Color.parseColor("#AAC6C6C6"))
            //进度颜色
            countdownProgress.setProgressColor(Color.DKGRAY)
            //进度线宽度
            countdownProgress.setProgressLineWidth(5)


            // Starts the circular countdown drawn over the launch image. It is separate from the
            // Handler below, which performs the actual exit.
            countdownProgress.reStart()

            val handler = Handler()
            // Five seconds after the splash shows, this opens MainActivity only if neither skip
            // nor the logo has already left the screen, and the splash was not closed (back or
            // refusing the privacy terms); otherwise MainActivity would open anyway.
            handler.postDelayed({    // 这里是延时5 秒执行 。
                if (!skipClicked && !isFinishing) {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }, 5000)

        }


        wordpressLogo.setOnClickListener {
            var murl = ""

            // A target is taken only when a banner has arrived and its urltype is empty. For
            // example, a banner with empty urltype and a page address in murl opens the web
            // viewer, while any non-empty urltype leaves murl empty and the tap is ignored.
            if(banner!=null){
                if ( banner!!.urltype=="") {
                    murl = banner?.murl ?: ""
                }
            }

            System.out.println("i"+0)
            System.out.println("跳转"+ murl)
            // Empty, "#" and the sample host count as no target, so the tap does nothing and the
            // timer keeps running.
            if (murl != "" && murl != "#" && murl != "http://www.sample.example") {


                // Set before leaving so the pending timer does not also open MainActivity.
                skipClicked = true
                val intent = Intent(this, WebLiuLanActivity::class.java)
                val bundle = Bundle()
                // The extras carry the banner's type, URL, image, title and description, so these
                // keys must match what WebLiuLanActivity reads.
                bundle.putString("qdad", banner?.urltype)

                bundle.putBoolean("qdtz",true)

                bundle.putString(IntentExtras.urlKey, murl)
                bundle.putString("imageUrl", banner?.pic)
                bundle.putString("title", banner?.title)
                bundle.putString("description", banner?.description)
                intent.putExtras(bundle)
                startActivity(intent)
                finish()

            } else {
                print(murl)
            }
        }
    }



    // Skip action; it takes a View, the form used by handlers declared in a layout. Setting
    // skipClicked first stops the five-second callback from starting MainActivity a second time.
    fun onTiaoguoClick(view: View) {
        skipClicked = true

        startActivity(Intent(this,MainActivity::class.java))
        finish()
    }


    // Detaches the presenter so late replies do not reach this finished view, then drops the
    // launch bitmap and the banner pages. System.gc only requests a collection.
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        wordpressLogo.setImageBitmap(null)
        bannerTop?.removeAllViews()
        bannerBottom?.removeAllViews()
        System.gc()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        System.gc()
    }


    /**
     * 动画监听器
     */
    class AnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
        }
    }


    // Uses only the first entry, and an empty list leaves imageUrl and banner unchanged. An empty
    // pic keeps the current image but still stores the banner for the tap handler.
    override fun setBannerData(bannerlist: ArrayList<BannerBean>) {

        if (bannerlist.size > 0) {
            imageUrl = bannerlist[0].pic
            banner = bannerlist[0]
            if (imageUrl != "") {
                var options = RequestOptions() // 请求选项
                    .centerCrop()
                    .placeholder(R.drawable.ic_jiazaigif) // 占位图
                    .error(R.drawable.ic_jiazaigif) // 加载失败

                GlideApp.with(this).load(imageUrl).apply(options).into(wordpressLogo) // 预加载图片
            }
        }
    }


    override fun showError(msg: String, errorCode: Int) {
        // Every error code, NETWORK_ERROR included, leaves the screen as it is, so banner stays
        // null and the timer still runs.
        when (errorCode) {
            ErrorStatus.NETWORK_ERROR -> {
            }
        }
    }



    override fun showLoading() {
    }

    override fun dismissLoading() {
    }


    private fun requestStoragePermission() {
        // Runtime permission requests exist from Android 6.0 (API 23), and older versions grant
        // storage at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Tools.verifyStoragePermissions(this)
        }
    }

    /**
     * 加载引导页上下两层轮播的图片
     */

    private fun loadBannerImages(){
        // Every page of both layers uses the same full-screen size and center crop, so foreground
        // and background pages match in size.
        val layoutParams = BGALocalImageSize(Tools.getScreenWidth(this), Tools.getTotalScreenHeight(this)
                , 0f, 0f)

        val tiezhitu = ArrayList<View>()
        tiezhitu.add(BGABannerUtil.getItemImageView(this, R.drawable.guide_content_1, layoutParams, ImageView.ScaleType.CENTER_CROP))
        tiezhitu.add(BGABannerUtil.getItemImageView(this, R.drawable.guide_content_2, layoutParams, ImageView.ScaleType.CENTER_CROP))
        tiezhitu.add(BGABannerUtil.getItemImageView(this, R.drawable.guide_content_3, layoutParams, ImageView.ScaleType.CENTER_CROP))

        val tiezhitu2 = ArrayList<View>()

        tiezhitu2.add(BGABannerUtil.getItemImageView(this, R.drawable.guide_bg_1, layoutParams, ImageView.ScaleType.CENTER_CROP))
        tiezhitu2.add(BGABannerUtil.getItemImageView(this, R.drawable.guide_bg_2, layoutParams, ImageView.ScaleType.CENTER_CROP))
        tiezhitu2.add(BGABannerUtil.getItemImageView(this, R.drawable.guide_bg_3, layoutParams, ImageView.ScaleType.CENTER_CROP))



        // Both lists hold three pages, so page indexes correspond between the two layers.
        bannerTop?.setData(tiezhitu)
        bannerBottom!!.setData(tiezhitu2)


    }

    // Marks the guide as shown through MyApplication before the user finishes it, so it is not
    // offered again even if the app closes midway. The bottom banner's enter button and its skip
    // control both call onClickEnterOrSkip.
    private fun showBannerThenMain(){
        appData.setGuideShown("yes")
        bannerBottom!!.setEnterSkipViewIdAndDelegate(R.id.bottom_guide_btn, R.id.top_guide_progressbar, object : BGABanner.GuideDelegate {
            override fun onClickEnterOrSkip() {
                saveBannerShown()
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }

    // Writes islunbo = yes into the shoucilunbotu preferences file, in addition to the flag set
    // through MyApplication. commit blocks until the write is done, before MainActivity starts.
    private fun saveBannerShown() {
        // 记录引导页已显示过
        val sharedPreferences = getSharedPreferences("shoucilunbotu", Context.MODE_PRIVATE)
        var editor = sharedPreferences.edit()
        editor.putString("islunbo","yes")
        editor.commit()
    }

}
