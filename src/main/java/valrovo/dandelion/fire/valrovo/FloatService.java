/*
 * Keeps a small square button floating above other apps from a foreground service, and on a tap
 * swaps it for a dialog that lists saved apps to launch or delete. onStartCommand measures the
 * screen, reads the button size from preferences and shows the button. EntryMover tells taps from
 * drags and, after a drag, slides the button to the nearer side through a Handler loop. A tap runs
 * hideEntry then showHome, and dismissing the dialog brings the button back, with entryIsShowing
 * recording which of the two is up. Manager rebuilds the list from stored intent URIs each time
 * the dialog opens, and a broadcast receiver handles settings changes and stop requests.
 */
package valrovo.dandelion.fire.valrovo;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import valrovo.dandelion.fire.valrovo.log.ToastLog;
import valrovo.dandelion.fire.valrovo.utils.AppUtils;
import valrovo.dandelion.fire.valrovo.utils.DataManageCenter;
import valrovo.dandelion.fire.valrovo.utils.ScreenUtils;
import valrovo.dandelion.fire.valrovo.views.DragListView;

/**
 * Acts as the key listener of the home dialog and the click listener of every button inflated into
 * buttonContainer, so onKey and onClick serve whichever dialog or button layout is current.
 */
public class FloatService extends Service implements AlertDialog.OnKeyListener, View.OnClickListener{
    public FloatService(){}
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * Set once the receiver is registered by this service instance.
     */
    boolean isworking = false;
    ImageButton entry ;
    Notification notification;
    NotificationManager notificationManager;
    /**
     * True between addView in showEntry and removeViewImmediate in hideEntry; callers check it so
     * the single entry view is not added twice.
     */
    boolean entryIsShowing = false;
    boolean homeIsShowing = false;
    int screenHeight, screenWidth;

    /**
     * Side length in pixels of the square button, read from the "percm" preference with
     * ScreenUtils.getPerCm as default; it also sizes the list icons and sets the default slide
     * step.
     */
    int entryWidth;
    EntryMover entryMover;
    /**
     * True from ACTION_DOWN to ACTION_UP; while set, keepSignToSide neither steps x nor clamps y.
     */
    boolean fingerOnScreen = false;
    final int notification_id = 99002211;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ///设置程序为前台服务，防止被系统优化掉
        notification = new Notification();//前台运行的服务必须有notification，所以我生成了一个空的
        startForeground(notification_id,notification);//这里根据一个固定的id启动了一个前台服务，该服务会让所有的同id的nofification消失。所以最好id固定为订死的那一个

        if(windowManager==null){
            windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        }

        // Dimensions are read again on every start, so they match the orientation at that moment;
        // onConfigurationChanged keeps them current afterwards.
        screenHeight = ScreenUtils.getHeight(this);
        screenWidth = ScreenUtils.getWidth(this);
        entryWidth = getSharedPreferences(sharedPreferenceKey,MODE_PRIVATE).getInt("percm",(int) ScreenUtils.getPerCm(this));
        statusbarHeight = ScreenUtils.getStatusBarHeight(this);
        // When the button is hidden, either on the first start or because the dialog is open, the
        // dialog is closed and the button shown; a start while the button is visible changes
        // nothing on screen.
        if(!entryIsShowing){
            hideHome();
            showEntry();
        }
        IntentFilter intentFilter = new IntentFilter("action data change");
        intentFilter.addAction("stop float service");
        // onStartCommand runs on every startService call, so the receiver is registered only on
        // the first one, as onDestroy unregisters it once.
        if(!isworking){
            registerReceiver(receiver,intentFilter);
            isworking = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // hideEntry also stores the last x and y, so the next start puts the button back where it
        // was.
        if(entryIsShowing){
            hideEntry();
        }
        stopForeground(true);//服务关了，通知也没用了
    }
    final static String entryXLastTime = "entryx", entryYLastTime = "entryy";
    final static String sharedPreferenceKey="sharedPreference_floatservice";
    void showEntry(){
        if(windowManager==null)Log.e("fireDandelionLuancher","windowManager is null");
        else {
            //入口被点击时如果一次都没有滑动过，那么期望进入主页，如果用户滑动入口，则期望入口保持显现
            delete_mode_on=false;
            // One LayoutParams object is created and kept, and EntryMover holds the same object,
            // so a position written by either side is seen by the other.
            if(layoutParams==null) layoutParams = new WindowManager.LayoutParams();

            {
                /*service形式的window必须是TYPE_PHONE才能置顶，TYPE_SYSTEM_ALERT可以在activity里用但置不了顶*/
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.width = entryWidth;
                layoutParams.height = entryWidth;
                SharedPreferences preferences = getSharedPreferences(sharedPreferenceKey,MODE_PRIVATE);
                int xLastTime = preferences.getInt(entryXLastTime,0);
                // With nothing saved yet, the button starts at the left edge, 120 pixels from the
                // top.
                int yLastTime = preferences.getInt(entryYLastTime,120);
                // The saved x is snapped to the nearer side. With screenWidth 1080 and entryWidth
                // 120 the threshold is 480: a saved x of 500 gives 960, a saved x of 300 gives 0.
                layoutParams.x=xLastTime>(screenWidth-entryWidth)/2?screenWidth-entryWidth:0;
                layoutParams.y=yLastTime;//yLastTime大小不定，有可能够不着
            }
            // The view is inflated once and re-added after each hide, so listeners set on it
            // persist across shows.
            if(entry==null)entry = (ImageButton) ViewGroup.inflate(this,R.layout.entry,null );
            entry.setBackgroundResource(R.drawable.entry);
            windowManager.addView(entry,layoutParams);
            // The mover is built on the first show only, keeping its step and handler afterwards;
            // later shows just hand it the same params.
            if(entryMover==null)entryMover = new EntryMover(windowManager,layoutParams);
            else entryMover.setLayoutParams(layoutParams);
            entry.setOnTouchListener(entryMover);

            entryIsShowing = true;
        }

    }

    //入口的布局虽然复杂，但我把它只当作个位置置顶窗口吧，就别让他干属于app的其他功能了，而是用另一个dialog
    void showHome(){
        if(windowManager==null)Log.e("fireDandelionLuancher","windowManager is null");
        else{
            // A new dialog is built on every call; the field keeps the latest one so hideHome can
            // dismiss it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            dialog = builder.create();
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//如此只有系统服务才能产生的窗口才能遮盖住入口
            dialog.show();
            // The content view is set after show(), and the findViewById calls below all run
            // against this shown layout.
            dialog.setContentView(R.layout.float_home);
            final DragListView appslist = (DragListView) (dialog.findViewById(R.id.listRight));

            buttonContainer = (LinearLayout) dialog.findViewById(R.id.buttonContainer);
            final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The normal button row is inflated into the container, and listenToButtons then wires
            // each child to onClick.
            inflater.inflate(R.layout.float_home_buttons,buttonContainer);
            listenToButtons();
            ViewGroup.LayoutParams lp = appslist.getLayoutParams();
            appslist.setLayoutParams(lp);
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.from_r_slide_in);
            appslist.setAnimation(animation);
            // A new Manager is built on each open, so apps added or removed since the last open
            // are read from storage again.
            appslist.setAdapter(new Manager().getAdapter());
            appslist.setOnItemClickListener(new AppPickListener());
            dialog.setOnDismissListener(new AlertDialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This covers the back key or an outside touch, and the check avoids a second
                    // addView when the code that dismissed the dialog has already called
                    // showEntry.
                    if(!entryIsShowing){
                        Animation animation = AnimationUtils.loadAnimation(FloatService.this,R.anim.from_l_slide_in);
                        appslist.setAnimation(animation);/*这个是难道要等这个窗口重新解除构造和.show()么？还是立马生效？名字应该是.show()这个窗口是立马生效的*/
                        showEntry();/*为什么我注册了一个全按键监听器就不能监听退出了呢？*/
                    }
                }
            });
            // Only KEYCODE_HOME is handled in onKey; returning false leaves every key, back
            // included, to the dialog's default handling.
            dialog.setOnKeyListener(this);
            homeIsShowing=true;
        }
    }
    void hideEntry(){
        if(windowManager==null)Log.e("fireDandelionLuancher","windowManager is null");
        else{
            windowManager.removeViewImmediate(entry);//可为什么我这里程序提示没有拉入口就被干掉了？是谁干掉了？我调用这个函数了么？
            entryIsShowing = false;

            // The position is written with commit(), which saves synchronously, so a showEntry
            // that follows reads the new values.
            if(layoutParams!=null){
                SharedPreferences preferences = getSharedPreferences(sharedPreferenceKey,MODE_PRIVATE);
                preferences.edit().putInt(entryXLastTime,layoutParams.x).putInt(entryYLastTime,layoutParams.y).commit();
            }
        }
    }
    void hideHome(){
        if(windowManager==null)Log.e("fireDandelionLuancher","windowManager is null");
        else{
            // The field is null until showHome has run once.
            if(dialog!=null)
                dialog.dismiss();
            homeIsShowing=false;
            // Leaving delete mode here means the next dialog always opens with the normal buttons.
            delete_mode_on=false;
        }
    }

    AlertDialog  dialog;
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.d("fireDandelionLuancher","按键");
        switch (keyCode){
            case KeyEvent.KEYCODE_HOME:
                // The dialog is closed and the button shown without waiting for the dismiss
                // listener.
                hideHome();
                showEntry();
                Log.d("fireDandelionLuancher","主页键按下");
                break;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The old values are kept to scale the button position after the swap below.
        int h = screenHeight,w = screenWidth;
        /*正常来说，手机要改成横屏状态才入支架工作，不过就算我不特殊对待屏幕旋转了，依然应该能工作得好好的*/
        //正常的手机不会改变它的分辨率,监听到改变说明是屏幕发生旋转了
        //用垂直放置时候的分辨率更新的值
        if(Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation ) {
            // The smaller side becomes the height in landscape and the larger in portrait. With h
            // 1920 and w 1080, landscape gives screenHeight 1080 and screenWidth 1920.
            screenHeight = h>w?w:h;
            screenWidth = h>w?h:w;
        }
        else if(Configuration.ORIENTATION_PORTRAIT == newConfig.orientation){
            screenHeight = h>w?h:w;
            screenWidth = h>w?w:h;
        }else if(newConfig.orientation == Configuration.ORIENTATION_UNDEFINED){
            Log.e("fireDandelionLuancher","屏幕方向不明");
        }
        if(screenHeight!=h||screenHeight!=w)
            if(entryMover!=null){
                // The pre-change width and height are passed so the mover can rescale the
                // position.
                entryMover.screenOrientationChanged(w,h);
            }

    }
    int statusbarHeight;
    /**
     * Moves the button with the finger, decides on release whether the gesture was a tap or a
     * drag, and after a drag runs keepSignToSide to slide it to an edge. It writes to the shared
     * layoutParams and entry of the enclosing service.
     */
    class EntryMover implements View.OnTouchListener{
        WindowManager windowManager;
        WindowManager.LayoutParams layoutParams ;
        /**
         * Raw screen coordinates of the last ACTION_DOWN, used to measure how far the finger has
         * travelled.
         */
        int lastDownX,lastDownY;
        boolean isAClick;

        /**
         * Message 0 schedules keepSignToSide 10 ms later, and each step of keepSignToSide sends
         * message 0 again, so the button moves one step about every 10 ms until it reaches an edge
         * or a finger is down.
         */
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:{
                        postDelayed(keepSignToSide, 10);
                    }
                }
            }
        };
        int step ;
        public EntryMover(WindowManager windowManager, WindowManager.LayoutParams layoutParams){
            this.windowManager = windowManager;
            this.layoutParams = layoutParams;
            // Pixels moved per tick, from the "step" preference or entryWidth/5 by default, never
            // below 1. With entryWidth 120 the default is 24.
            step = getSharedPreferences(sharedPreferenceKey,MODE_PRIVATE).getInt("step",entryWidth/5);
            if(step <=1)step=1;
        }


        public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
        }
        boolean RunnableIsRunning = false;
        /*
         * 1，isAClick确定到底是点击视图还是触碰视图，去分别甩给处理函数
         * 2，如果是触碰视图就把坐标平移到点击位置上
         * 3，松手后需要靠handler.sendMessage(0)开启逻辑，重新判断是否还需要处理
         * 4，我们约定所有的layoutParams的修改动作都来自targetonTouchEvent和keepToSide的共同协调，主线程时间差里的修改不用考虑超出范围的问题
         * 5，我们约定所有键盘按下都被拦截在目标View之外
         * 6，我们约定所有层叠窗口最终节流于次层叠窗口整体，次层叠窗口整体节流于目标View和护盾View
         *
         * */
        public boolean onTouch(View v, MotionEvent event) {
            /*event传进来的x,y不是相对于*目标*view左上角的，甚至不是相对于屏幕左上角的！喵的竟然是相对于*系统*view左上角的*/
            final int x = (int) event.getRawX();
            final int y = (int) event.getRawY();  /*这个方法！拿到屏幕原点的坐标，高手呐（系统状态栏是手机屏幕的一部分呐）*/
            // On release, a tap swaps the button for the dialog and returns before any position
            // update; a drag starts the slide loop.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                fingerOnScreen = false;
                if (isAClick) {
                    //点击了按钮
                    {
                        //当点击一个页面，则进入其隐藏着的window
                        hideEntry();
                        showHome();
                        return true;
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_DOWN){
                // Every new press starts out as a tap; the checks below may clear it.
                isAClick = true; /*一般而言因为onTouch被交给entry处理着，对于ACTION_UP事件，只要切身体验就知道几乎什么鬼都不会落下的*/
                fingerOnScreen=true;
                //我佛了,没有ACTION_CANCEL我就无法分辨，到底是在实拉车还是只是点了个点
                lastDownX = x;
                lastDownY = y;
            }
            // Within entryWidth of either side edge the button sticks to the nearer edge instead
            // of following the finger across. With screenWidth 1080 and entryWidth 120, x 80 gives
            // 0 and x 1000 gives 960.
            if(x<entryWidth||x>screenWidth-entryWidth){
                /*实际触碰可以在侧边的只有三分之二部分，后一部分永远把悬浮窗贴在边上*/
                layoutParams.x = x < screenWidth/2? 0 :screenWidth-entryWidth;
                // The top sits entryWidth above the finger, so the button stays above the touch
                // point.
                layoutParams.y = y - entryWidth;
                windowManager.updateViewLayout(entry, layoutParams);
            }
            else {
                // Any event in the middle band, the ACTION_DOWN included, clears isAClick, so only
                // touches near a side edge can count as taps.
                isAClick=false;
                // The button is centred horizontally on the finger.
                layoutParams.x = x - entryWidth / 2;
                layoutParams.y = y - entryWidth;
                windowManager.updateViewLayout(entry, layoutParams);
            }
            // 设置了个范围，为了点太远不响应点击功能
            if((lastDownY-y)*(lastDownY-y)+(lastDownX-x)*(lastDownX-x)>entryWidth*entryWidth){
                isAClick=false;
            }
            // The event is passed on so the button still runs its own touch handling, such as the
            // pressed state.
            entry.onTouchEvent(event);
            return true;/*返回true表示执行事件处理，终止事件的传播*/
        }
        /*让悬浮窗回到侧边*/
        Runnable keepSignToSide = new Runnable() {
            public void run() {
                RunnableIsRunning = true;
                //已经是在最边上的情况不需要执行方法
                if(layoutParams.x<0){
                    layoutParams.x=0;
                }else if(layoutParams.x>screenWidth-entryWidth){
                    layoutParams.x = screenWidth-entryWidth;
                }else if(layoutParams.x==0 || layoutParams.x==screenWidth-entryWidth || fingerOnScreen){
                }else{
                    // The button moves toward the side its left edge is nearer to. With
                    // screenWidth 1080 and entryWidth 120 the split is at 480: x 500 moves right
                    // by step, x 400 moves left.
                    if(layoutParams.x >= screenWidth /2 - entryWidth / 2 )
                        layoutParams.x += step;
                    else if(layoutParams.x < screenWidth /2 - entryWidth / 2 )
                        layoutParams.x -= step;
                    // A step may overshoot, so x is clamped to the screen before the update.
                    if(layoutParams.x <0) layoutParams.x = 0;
                    else if(layoutParams.x>screenWidth-entryWidth) layoutParams.x =screenWidth-entryWidth;
                    try{
                        windowManager.updateViewLayout(entry, layoutParams);
                    }
                    catch(Throwable t){/*可疑闪退必然由此出*/
                        Log.e("fireDandelionLuancher","run +keeptoside"+t+String.valueOf(this));
                    }
                    // Schedules the next tick through the handler.
                    handler.sendEmptyMessage(0);
                }
                int yBefore = layoutParams.y;
                // Vertical bounds are enforced only once the finger is up, so a drag may carry the
                // button partly off screen until release.
                if(layoutParams.y<0&&!fingerOnScreen)layoutParams.y=0;
                else if(layoutParams.y>screenHeight-entryWidth &&!fingerOnScreen){
                    layoutParams.y = screenHeight-entryWidth;
                }
                // A corrected y is applied here; each x step above applies its own change.
                if(layoutParams.y!=yBefore&&entryIsShowing)windowManager.updateViewLayout(entry, layoutParams);
                //系统状态栏和半拉应用之间，谁说了算
                RunnableIsRunning=false;
            }
        };
        void screenOrientationChanged(final int oldScreenWidth, final int oldScreenHeight) {
            if(entry!=null && layoutParams!=null && windowManager!=null){
                // Scales x and y by the ratio of the free ranges, multiplying before the integer
                // division. With an old width of 1080, a new one of 1920 and entryWidth 120, x 960
                // becomes 1800*960/960 = 1800, so the button stays on the right edge.
                layoutParams.x = (screenWidth-entryWidth)*layoutParams.x/(oldScreenWidth-entryWidth);
                layoutParams.y = (screenHeight-entryWidth)*layoutParams.y/(oldScreenHeight-entryWidth);
                windowManager.updateViewLayout(entry,layoutParams);
            }

        }
    }

    public void onClick(View v){

        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        switch (v.getId()){
            // The dialog's dismiss listener brings the button back. The activity is started from
            // the service context, so it needs FLAG_ACTIVITY_NEW_TASK.
            case R.id.addapps:
                hideHome();
                Intent intent = new Intent();
                intent.setClass(FloatService.this, AddAppActivity.class);
                intent.putExtra("percm",ScreenUtils.getPerCm(this));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.delete:
                // Delete mode swaps the button row for another layout; the new views must be wired
                // again.
                delete_mode_on=true;
                buttonContainer.removeAllViews();
                inflater.inflate(R.layout.hided_buttons,buttonContainer);
                listenToButtons();
                break;
            case R.id.deleteFinished:
                delete_mode_on=false;
                buttonContainer.removeAllViews();
                inflater.inflate(R.layout.float_home_buttons,buttonContainer);
                listenToButtons();
                break;

        }
    }
    // The buttons get this service as their click listener each time a button layout is inflated.
    void listenToButtons(){
        // Only direct children of buttonContainer get the listener; views nested deeper get none.
        for(int i=0;i<buttonContainer.getChildCount();i++) buttonContainer.getChildAt(i).setOnClickListener(this);
    }
    boolean delete_mode_on = false;//两个事件要协调，一个恒为android的delete事件,一个是按照用户意愿的删除;
    LinearLayout buttonContainer;
    class Manager {
        /**
         * Loads "count" entries stored as intent URIs under keys "0" up to count-1 into three
         * lists that stay aligned by index.
         */
        public Manager(){/*管理器的实现就是比较负责任的一条，怎么知道有没有被卸载？那就当他没被卸载；怎么读取数据？那就当他已经读完了*/
            //这里对用户数据作了初步处理，但很脆弱
            SharedPreferences preferences = getSharedPreferences("app list preferences",MODE_PRIVATE);
            int count = preferences.getInt("count",0);
            for(int i = 0; i < count; i++){
                try{
                    Intent intent;
                    try {
                        intent = Intent.parseUri(preferences.getString(""+i,null),0);
                        if(intent.getStringExtra("type").equals("app")){
                            // If the app name cannot be found, i is advanced and the next stored
                            // URI is tried in the same pass. With count 3 and entry 1 gone, entry
                            // 2 is loaded at i 2 and the for loop then ends.
                            while (true){/*本应该是用户可能卸载服务的，但我完整用户去随意卸载app*/
                                String name = AppUtils.getAppName(FloatService.this,intent.getStringExtra("package name"),intent.getStringExtra("activity name"));
                                if(name==null && i<count){
                                    //说明该app已被卸载
                                    Log.e("fireDandelionLuancher","应用被卸载了");
                                    intent = Intent.parseUri(preferences.getString(""+ ++i,null),0);
                                }else{
                                    texts.add(name);
                                    // Custom-icon apps get no drawable yet, only an empty slot, so
                                    // texts, drawables and intents keep lining up in getViews.
                                    if(intent.getStringExtra("icon customized").equals("y")){drawables.add(null);}/*用户自定义图标暂时不理*/
                                    else if(intent.getStringExtra("icon customized").equals("n"))
                                        drawables.add(AppUtils.getAppIcon(FloatService.this,intent.getStringExtra("package name"),intent.getStringExtra("activity name")));
                                    break;
                                }

                            }
                        }
                        else if(intent.getStringExtra("type").equals("shortcut")){
                            /*暂时不处理*/
                            texts.add(null);
                            drawables.add(null);
                        }
                        /*加载完图标和文字后，将intent也加进来，这样单击这个应用后我就能取的这个意图然后来开启它*/
                        this.intents.add(intent);
                    } catch (Throwable t){
                        // An entry that fails to parse or load is logged and skipped, so the lists
                        // can end up shorter than count.
                        t.printStackTrace();
                        Log.e("fireDandelionLuancher","第"+i+"个应用无法加载，或许是被卸载了，将被自动删除。"+preferences.getString(""+i,null)+"错误详情："+t);
                    }//既然已经能成功运行了，那就不能在数组里删除了，会让iterator以为列表被修改了
                }
                catch (Throwable t){
                    /*说明发生了其他运行时错误*/
                    throw t;
                }
            }
            // When fewer entries loaded than were stored, count is lowered and slots 0 up to
            // size-1 are rewritten where they changed. With count 4 and one failure, count becomes
            // 3 and slot 3 is no longer read.
            if(intents.size()!=preferences.getInt("count",0)){
                Log.w("fireDandelionLuancher","可能有应用被卸载了，因为可以用的数据变少了");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("count",this.intents.size());
                for(int i =0; i < intents.size(); i++){
                    if(!this.intents.get(i).toUri(0).equals(preferences.getString(""+i,null))){
                        editor.putString(""+i,this.intents.get(i).toUri(0));
                        //小小牺牲一下对应会变的那几个位置的缓存了
                    }
                }
                editor.commit();
            }
        }
        /**
         * The three lists are parallel: index i in each describes the same stored entry.
         */
        ArrayList<Intent> intents=new ArrayList<>();/*用于启动应用的序号灵魂信息*/
        ArrayList<String> texts =new ArrayList<>();
        ArrayList<Drawable> drawables = new ArrayList<>();
        public AppListAdapter getAdapter(){  /*记得用listener*/
            return new AppListAdapter(intents, texts, drawables, getViews());
        }
        //等同于ListAdapter的单个Item的视图
        List<View> getViews(){
            List<View> list=new ArrayList<>();
            for(int i=0;i<intents.size();i++){
                FrameLayout frameLayout = new FrameLayout(FloatService.this);
                LayoutInflater.from(FloatService.this).inflate(R.layout.single_app_horizontal,frameLayout);
                ImageView appIcon = (ImageView) frameLayout.findViewById(R.id.appIcon);
                appIcon.getLayoutParams().height=entryWidth;
                appIcon.getLayoutParams().width=entryWidth;
                TextView appName = (TextView) frameLayout.findViewById(R.id.appName);
                appName.setText(texts.get(i)); /*这个地方可能只是一时半会抛一个空指针异常，进而导致整个程序崩溃掉（或许我今天就能改好）*/
                appIcon.setImageDrawable(drawables.get(i));
                frameLayout.setTag(intents.get(i));
                list.add(frameLayout);
            }
            return list;
        }
    }
    /**
     * The prebuilt views are handed to ArrayAdapter as its backing list, so its count and item
     * removal work on them.
     */
    class AppListAdapter extends ArrayAdapter{

        List<Intent> intents;/*记下实体，为了通过实体启动*/
        List<String> texts;
        List<Drawable> drawables;
        List<View> views;
        public AppListAdapter(List<Intent> intents, List<String> texts, List<Drawable> drawables, List<View> views){
            super(FloatService.this, android.R.layout.simple_list_item_1, views);
            this.intents=intents;
            this.texts=texts;
            this.drawables=drawables;
            this.views=views;
        }

        //这个函数返回listview的其中一个item作显示
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored; each position always returns its own prebuilt row.
            return views.get(position);

        }
    }
    class AppPickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //启动单击项目
            if(delete_mode_on) {
                /*要处理两件事件，一是把itemview从listView里剔除，二是把存在自己的持久化的intent数组的对应项删除*/
                if(((Intent)view.getTag()).getStringExtra("type").equals("app")){
                    DataManageCenter manageCenter = new DataManageCenter(FloatService.this);
                    manageCenter.deleteEntry(position);
                }
                ((DragListView)parent).removeItem(position);
            }
            else{
                try{
                    try{
                        Intent intent = (Intent) view.getTag();
                        if(intent.getStringExtra("type").equals("app")){
                            // After a launch the dialog closes and the button returns.
                            AppUtils.startActivity(FloatService.this, intent.getStringExtra("package name"),intent.getStringExtra("activity name"));
                            hideHome();
                            showEntry();
                        }
                    }catch(Throwable t){
                        // A failed launch shows a toast and leaves the dialog open, since hideHome
                        // is not reached.
                        Log.w("fireDandelionLuancher",t+"这个应用无法打开，变没有了吧");
                        ToastLog.showToast(getString(R.string.can_not_launch_this_app),getApplicationContext());
                    }

                }catch (Throwable t){
                    throw t;
                }

            }

        }
    }
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch(intent.getAction()){
                case "action data change":{
                    Log.d("fireDandelionLuancher","设置改变了");
                    // Rereads the size, then re-adds the button: hideEntry saves the position and
                    // showEntry restores it at the new width.
                    entryWidth = getSharedPreferences(sharedPreferenceKey,MODE_PRIVATE).getInt("percm",(int) ScreenUtils.getPerCm(FloatService.this));
                    hideEntry();
                    showEntry();
                    if(entryMover!=null){
                        // The mover keeps its own step, so it is refreshed here with the same
                        // default as its constructor.
                        entryMover.step = getSharedPreferences(sharedPreferenceKey,MODE_PRIVATE).getInt("step",entryWidth/5);
                    }
                }break;
                case "stop float service":{
                    // stopSelf leads to onDestroy, which unregisters this receiver and hides the
                    // button.
                    stopSelf();
                }break;
            }
        }
    };

}
