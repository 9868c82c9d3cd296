/*
 * Shows one live broadcast from a ZhiboBean that is parsed from the "zhiboJson" intent extra. A
 * non-empty appm3u8 stream plays in a GSY player; otherwise the bean's url or appurl page is shown
 * in a WebView. Below them, related news is listed for the first keyword, and the presenter's
 * search, paging and error callbacks share the loadingMore flag. The player handles fullscreen
 * through OrientationUtils, while the WebView's fullscreen custom view goes into a
 * FullscreenHolder on the decor view. The back key, onConfigurationChanged and the lifecycle
 * methods read videoStarted, paused and fullscreenView.
 */
package com.teldador.teldador.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import com.teldador.teldador.adapter.SearchDetailAdapter
import com.teldador.teldador.base.BaseActivity
import com.teldador.teldador.bean.zhibo.ZhiboBean
import com.teldador.teldador.bean.zixun.XingwenBean
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.mvp.contract.ZhiboViewContract
import com.teldador.teldador.mvp.presenter.ZhiboViewPresenter
import com.teldador.teldador.net.exception.ErrorStatus
import com.teldador.teldador.showToast
import com.teldador.teldador.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_zhibo_view.*

class ZhiboViewActivity : BaseActivity(),ZhiboViewContract.View {
    override fun setEmptyView() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_zhibo_view
    }

    private val shareRequest = SendMessageToWX.Req()

    // Created lazily, attached in initData and detached in onDestroy.
    private val mPresenter by lazy { ZhiboViewPresenter() }

    override fun dismissLoading() {
        multipleStatusView?.showContent()
    }

    override fun showLoading() {
        multipleStatusView?.showLoading()
    }

    // Clearing loadingMore lets a later scroll to the end request the page again. NETWORK_ERROR
    // shows the no-network state, and every other code shows the generic error state.
    override fun showError(errorMsg: String, errorCode: Int) {
        loadingMore = false
        showToast(this, errorMsg)
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()
        } else {
            multipleStatusView?.showError()
        }
    }

    // Set true when the scroll listener calls loadMoreData and cleared by setSearchResult,
    // setloadMoreDataResult or showError. This keeps a second page request from starting while one
    // is outstanding.
    private var loadingMore: Boolean = false

    // Keywords split on commas after spaces are removed and full-width commas are turned into
    // ASCII ones. Only the first entry is used, both for the search and for the SearchActivity
    // link.
    var keywordList:List<String>?=null

    private var resultList: ArrayList<XingwenBean.Data> = ArrayList()
    // The adapter keeps the list object that existed when it was first built, so later
    // reassignments of resultList do not reach it. Items arrive only through addData.
    private val mResultAdapter: SearchDetailAdapter by lazy { SearchDetailAdapter(this, resultList, R.layout.item_search_detail) }

    // Keeps this default only when the bean has no keywords, and in that case no search is made.
    private var keyword: String = "zhuixingzu"

    // Page loaded by initWebView: the bean's url, or appurl when url is the empty string.
    private var url: String = ""
    private var zhiboJson: String = ""
    // videoStarted becomes true in onPrepared, and paused follows onPause/onResume. Rotation
    // reaches the player only when started and not paused.
    private var videoStarted = false
    private var paused = false
    private val fullscreenParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    // Non-null exactly while a WebView custom view is on screen. showFullscreen, exitFullscreen
    // and onKeyUp use it as the fullscreen flag.
    private var fullscreenView: View? = null

    lateinit var videoWebView: WebView
    lateinit var detailPlayer: StandardGSYVideoPlayer

    private var zhiboBean: ZhiboBean? = null
    private var fullscreenHolder: ZhiboViewActivity.FullscreenHolder? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    // Created disabled in initView, enabled once the video is prepared, toggled by the lock button
    // and released in onDestroy.
    private var orientationUtils: OrientationUtils? = null

    internal lateinit var appData: MyApplication

    override fun initData() {
        appData = application as MyApplication
        // getUserInfo() must return non-null here, or the !! throws.
        val uid=appData.getUserInfo()!!.uid

        mPresenter.attachView(this)
    }

    @SuppressLint("ResourceAsColor")
    override fun initView() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        //设置Toolbar
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val id = intent.getIntExtra("id", 0)
        // The extra must be present: a null platform String assigned to this non-null var throws.
        // The name, jianjie, shareurl, pic and url read below are all dereferenced with !!, so
        // each must be non-null in the JSON.
        zhiboJson = intent.getStringExtra("zhiboJson")
        zhiboBean = Gson().fromJson(zhiboJson, ZhiboBean::class.java)
        val headerTitle=findViewById<TextView>(R.id.tv_header_title)
        headerTitle.text = zhiboBean?.name!!

        detailPlayer = this.findViewById(R.id.video_player)
        // This local shadows the url field. The player streams appm3u8, while the WebView loads
        // the field set further down.
        val url: String? = zhiboBean?.appm3u8

        //增加封面
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideApp.with(this)
            .load(zhiboBean?.pic)
            .apply(RequestOptions().placeholder(R.drawable.ic_cover_placeholder))
            .transition(DrawableTransitionOptions().crossFade())
            .into(imageView)


        detailPlayer.titleTextView.visibility = View.GONE
        detailPlayer.backButton.visibility = View.GONE


        //外部辅助的旋转，帮助全屏
        orientationUtils = OrientationUtils(this, detailPlayer)
        //初始化不打开外部的旋转
        orientationUtils!!.setEnable(false)

        // setNeedLockFull shows a lock button in fullscreen. The LockClickListener below turns
        // auto-rotation off while the screen is locked.
        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(url)
            .setCacheWithPlay(false)
            .setVideoTitle(zhiboBean?.name)
            .setVideoAllCallBack(object : GSYSampleCallBack(){
                override fun onPrepared(url: String?, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    //开始播放了才能旋转和全屏
                    orientationUtils!!.setEnable(true)
                    videoStarted = true
                }

                // Leaving player fullscreen returns the screen to portrait.
                override fun onQuitFullscreen(url: String?, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    if (orientationUtils != null) {
                        orientationUtils!!.backToProtVideo()
                    }
                }

            }).setLockClickListener(object : LockClickListener {
                override fun onClick(view: View?, lock: Boolean) {
                    if (orientationUtils != null) {
                        //配合下方的onConfigurationChanged
                        orientationUtils!!.setEnable(!lock)
                    }
                }
            }).build(detailPlayer)

        // Rotates to landscape first, then enlarges the player into window fullscreen, hiding the
        // action bar and status bar.
        detailPlayer.fullscreenButton.setOnClickListener(View.OnClickListener {
            //直接横屏
            orientationUtils!!.resolveByClick()

            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            detailPlayer.startWindowFullscreen(this, true, true)
        })

        videoWebView = findViewById(R.id.videoWebView)

        if (zhiboBean?.appm3u8 == ""){
            videoWebView.visibility= View.VISIBLE
            detailPlayer.visibility= View.GONE
        }else{
            videoWebView.visibility = View.GONE
            detailPlayer.visibility= View.VISIBLE
        }
        val title = zhiboBean?.name!!
        val jianjie = zhiboBean?.jianjie!!
        val shareurl = zhiboBean?.shareurl!!
        Glide.with(this).load(zhiboBean?.pic!!).into(findViewById<ImageView>(R.id.tmpIv))

        // Fallback: url "" and appurl "x" give this.url = "x".
        this.url = zhiboBean?.url!!
        if (this.url==""){
            this.url=zhiboBean?.appurl!!
        }

        // Assigned so that setSearchResult's showContent acts on multipleStatusView.
        mLayoutStatusView = multipleStatusView
        // Must run after this.url is set. The page loads even when the WebView stays hidden.
        initWebView()

        findViewById<TextView>(R.id.tv_jianjie).text = jianjie

        // Two tabs: the tapped title and underline take #d21e2b and its frame shows. The other tab
        // takes #33000000 and its frame is hidden.
        findViewById<TextView>(R.id.tv_jianjie_title).setOnClickListener {
            findViewById<TextView>(R.id.tv_jianjie_title).setTextColor(Color.parseColor("#d21e2b"))
            findViewById<FrameLayout>(R.id.tv_jianjie_fl).visibility = View.VISIBLE

            findViewById<View>(R.id.tv_jianjie_xiaxian).setBackgroundColor(Color.parseColor("#d21e2b"))

            findViewById<TextView>(R.id.tv_xiangguanzixun_title).setTextColor(Color.parseColor("#33000000"))
            findViewById<FrameLayout>(R.id.tv_xiangguanzixun_fl).visibility = View.GONE

            findViewById<View>(R.id.tv_xiangguanzixun_xiaxian).setBackgroundColor(Color.parseColor("#33000000"))

        }
        findViewById<TextView>(R.id.tv_xiangguanzixun_title).setOnClickListener {
            findViewById<TextView>(R.id.tv_jianjie_title).setTextColor(Color.parseColor("#33000000"))
            findViewById<FrameLayout>(R.id.tv_jianjie_fl).visibility = View.GONE

            findViewById<View>(R.id.tv_jianjie_xiaxian).setBackgroundColor(Color.parseColor("#33000000"))

            findViewById<TextView>(R.id.tv_xiangguanzixun_title).setTextColor(Color.parseColor("#d21e2b"))
            findViewById<FrameLayout>(R.id.tv_xiangguanzixun_fl).visibility = View.VISIBLE

            findViewById<View>(R.id.tv_xiangguanzixun_xiaxian).setBackgroundColor(Color.parseColor("#d21e2b"))
        }


        // Without keywords, the placeholder text shows instead of the list and the presenter is
        // never asked to search.
        if ((zhiboBean?.keywords== null)||(zhiboBean?.keywords=="")){
            findViewById<TextView>(R.id.tv_ckgd).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.mRecyclerView_result).visibility = View.GONE
            findViewById<TextView>(R.id.tv_ckgd).text = "暂无相关资讯"
        }else {
            // Example: "a b，c" becomes "ab，c", then "ab,c", then ["ab", "c"], and the search runs
            // for "ab". A value starting with a comma gives an empty first entry, so "" is
            // searched.
            keyword = zhiboBean?.keywords!!
            keyword = keyword.replace(" ", "")
            keyword = keyword.replace("，", ",")
            keywordList=keyword.split(",")
            keyword = if (keywordList?.get(0).isNullOrEmpty()) {
                ""
            } else {
                keywordList!![0]
            }

            mPresenter.querySearchData(keyword)

            findViewById<RecyclerView>(R.id.mRecyclerView_result).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.mRecyclerView_result).adapter = mResultAdapter
            //recyclerView添加滑动监听
            findViewById<RecyclerView>(R.id.mRecyclerView_result).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val totalItemCount = findViewById<RecyclerView>(R.id.mRecyclerView_result).layoutManager!!.itemCount
                    val lastVisibleItem =
                        (findViewById<RecyclerView>(R.id.mRecyclerView_result).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (!loadingMore && lastVisibleItem == totalItemCount - 1) {
                        loadingMore = true
                        mPresenter.loadMoreData()
                    }

                }
            })

            findViewById<RecyclerView>(R.id.mRecyclerView_result).visibility = View.VISIBLE
        }

    }

    override fun start() {
    }

    // Always returns to portrait first. backFromWindowFull then consumes the press when the player
    // was in window fullscreen.
    override fun onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils!!.backToProtVideo()
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    // Before the video is prepared, or while paused, rotation changes only the activity, not the
    // player.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        if (videoStarted && !paused) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }


    // The player is released whether or not it was ever prepared.
    override fun onDestroy() {
        super.onDestroy()
        detailPlayer.currentPlayer.release()
        if (orientationUtils != null) {
            orientationUtils!!.releaseListener()
        }
        mPresenter.detachView()
    }

    override fun onPause() {
        // The WebView page restarts on every pause. The player is paused before super.onPause, and
        // the flag is set after it.
        videoWebView.reload()


        detailPlayer.currentPlayer.onVideoPause()
        super.onPause()
        paused = true
    }

    override fun onResume() {
        detailPlayer.currentPlayer.onVideoResume(false)
        super.onResume()

        paused = false
    }

    // Configures the WebView and loads this.url. It relies on videoWebView and url already being
    // set, as initView does.
    fun initWebView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val websettings = videoWebView.settings
        // Mixed content is allowed only on API 22 and above, because the check uses LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            websettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        websettings.pluginState = WebSettings.PluginState.ON
        websettings.javaScriptEnabled = true
        websettings.allowFileAccess = false//不允许访问本地文件
        websettings.builtInZoomControls = false
        websettings.setSupportZoom(true)

        websettings.setJavaScriptCanOpenWindowsAutomatically(true)
        websettings.domStorageEnabled = true//设置是否允许webView使用localStorage
        websettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        websettings.defaultTextEncodingName = "UTF-8"
        websettings.setAppCacheEnabled(true)//设置是否开启H5(Application Cache)功能
        // Every load goes to the network even though the application cache is enabled.
        websettings.cacheMode = WebSettings.LOAD_NO_CACHE
        websettings.loadWithOverviewMode = true

        websettings.useWideViewPort = true

        websettings.databaseEnabled = true         //开启数据库缓存

        // Routes the page's fullscreen requests to showFullscreen and exitFullscreen.
        videoWebView.webChromeClient = object : WebChromeClient() {

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                showFullscreen(view, callback)
            }

            override fun onHideCustomView() {
                exitFullscreen()

            }

            // An empty full-size frame serves as the loading view for page video.
            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(this@ZhiboViewActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                return frameLayout
            }
        }
        //设置Web视图
        videoWebView.webViewClient = ZhiboWebViewClient()
        System.out.print(url)
        this@ZhiboViewActivity.videoWebView.loadUrl(url)
    }

    // Every link stays inside this WebView. Returning true stops the system from handing the URL
    // to another app.
    inner class ZhiboWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    // A second request while one view is shown is declined by reporting it hidden at once.
    // Otherwise the view goes into a black holder on the decor view in landscape, and its callback
    // is stored for exitFullscreen.
    private fun showFullscreen(view: View, callback: WebChromeClient.CustomViewCallback) {
        if (fullscreenView != null) {
            callback.onCustomViewHidden()
            return
        }

        this@ZhiboViewActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val decorView = window.decorView as FrameLayout
        fullscreenHolder = FullscreenHolder(this@ZhiboViewActivity)
        fullscreenHolder!!.addView(view, fullscreenParams)
        decorView.addView(fullscreenHolder, fullscreenParams)
        fullscreenView = view
        setFullscreenFlag(false)
        customViewCallback = callback
    }

    // The flag is inverted against the parameter name: false sets FLAG_FULLSCREEN and true clears
    // it. That is why showFullscreen passes false and exitFullscreen passes true.
    private fun setFullscreenFlag(isFullscreen: Boolean) {
        val flag = if (isFullscreen) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    // Does nothing when no custom view is shown. Otherwise it undoes showFullscreen in reverse:
    // portrait, flag cleared, holder removed, state reset, then the page is told the view is
    // hidden.
    private fun exitFullscreen() {
        if (fullscreenView == null) {
            return
        }

        this@ZhiboViewActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setFullscreenFlag(true)
        val decorView = window.decorView as FrameLayout

        decorView.removeView(fullscreenHolder)
        fullscreenHolder = null
        fullscreenView = null
        if (customViewCallback != null) customViewCallback!!.onCustomViewHidden()
        videoWebView.visibility = View.VISIBLE
    }

    // Black backdrop that consumes every touch, so taps never reach the views beneath it.
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    // On back, the order is: leave web fullscreen, then step back in WebView history, then
    // onBackPressed (which leaves the player's fullscreen, or finishes). Back is always reported
    // as handled.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> if (fullscreenView != null) {
                exitFullscreen()
            } else if (videoWebView.canGoBack()) {
                videoWebView.goBack()
            } else onBackPressed()

            else -> return super.onKeyUp(keyCode, event)
        }
        return true
    }

    // resultList is reassigned only to test for emptiness, and the rows reach the adapter through
    // addData. With results, tv_ckgd becomes a link that opens SearchActivity for the first
    // keyword when that keyword is non-empty.
    override fun setSearchResult(bean: XingwenBean) {
        mLayoutStatusView?.showContent()
        loadingMore = false
        resultList = bean.data
        if (resultList.size > 0) {
            findViewById<RecyclerView>(R.id.mRecyclerView_result).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ckgd).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_ckgd).setOnClickListener{
                if (!keywordList?.get(0).isNullOrEmpty()){
                    startActivity(Intent(this, SearchActivity::class.java)
                        .putExtra("keywords",keywordList?.get(0)))
                }
            }
            mResultAdapter.addData(bean.data)
        } else {
            findViewById<TextView>(R.id.tv_ckgd).visibility=View.VISIBLE
            findViewById<RecyclerView>(R.id.mRecyclerView_result).visibility=View.GONE
            findViewById<TextView>(R.id.tv_ckgd).text = "暂无相关资讯"
        }
    }

    // Appends the next page and clears loadingMore so the scroll listener can request another
    // page.
    override fun setloadMoreDataResult(bean: XingwenBean) {
        loadingMore = false
        mResultAdapter.addData(bean.data)
    }
}
