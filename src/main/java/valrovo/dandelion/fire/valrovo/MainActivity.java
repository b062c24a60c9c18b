/*
 * Serves as the app's main screen: it counts launches in preferences, starts FloatService on each
 * resume while the toggle is on, and offers click handlers that open the other screens. The toggle
 * stops the service with the "stop float service" broadcast, which FloatService's receiver
 * handles, or starts it again.
 */
package valrovo.dandelion.fire.valrovo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import valrovo.dandelion.fire.valrovo.utils.ScreenUtils;
import valrovo.dandelion.fire.valrovo.utils.SystemUtils;

public class MainActivity extends ActionBarActivity {
    static final String mySharedPreferences = "sharedPreferences220321";
    static final String luachCounts="luanchCounts";
    SharedPreferences preferences ;
    public static final String shouldAdClose="shouldAdClose";
    boolean adClosed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences(mySharedPreferences,MODE_PRIVATE);
        int times = preferences.getInt(luachCounts,0);
        // Only a stored count of zero, meaning the first launch, runs firstTimeInit.
        if(times==0) {
            firstTimeInit();
        }

        // At 999999999 the count wraps to 1 before the increment, so it is stored as 2, never
        // overflows and never returns to zero.
        if(times==999999999)times=1;//实际上这种也够了
        times++;
        preferences.edit().putInt(luachCounts,times).commit();
    }

    @Override
    protected void onResume() {
        // Starting the service on every resume brings the entry back if it was stopped, unless the
        // toggle below has turned it off.
        Intent intent = new Intent( this, FloatService.class);
        if(switcherState)startService(intent);
        super.onResume();
        if(preferences !=null) {
            adClosed = preferences.getBoolean(shouldAdClose, false);
        }
    }

    void firstTimeInit(){
        if(  SystemUtils.isSystemSupportPhoneService(this) ){

        }
    }

    public void addAApp(View view){
        Intent intent = new Intent(this,AddAppActivity.class);
        // The screen's per-centimetre value is passed on, as FloatService also does when opening
        // this activity.
        intent.putExtra("percm",ScreenUtils.getPerCm(this));
        startActivity(intent);
    }

    public void startAboutActivity(View v){
        Intent intent = new Intent(this,AboutActivity.class);
        startActivity(intent);
    }
    public void startSupportActivity(View v){
        Intent intent = new Intent(this,SupportActivity.class);
        startActivity(intent);
    }
    public void startSettingsActivity(View view){
        Intent intent = new Intent(this,SettingsActivity.class);
        startActivity(intent);
    }
    /**
     * Held only in memory, so each new instance of this activity starts with it true.
     */
    boolean switcherState = true;/*true时，开启服务*/
    public void switchFloatServiceState(View view){
        /*特别啊，当我检查到本app不支持系统浮窗，那么入口本来不可见，如果这时撒娇得让他开启服务，那么我服务不关，采用程序已被系统销毁的情侣记忆就麻烦死了*/
        if(switcherState){
            // FloatService handles this action by calling stopSelf.
            sendBroadcast(new Intent().setAction("stop float service"));
            ((Button)view).setText(getString(R.string.start_float_service));
        }else{
            startService(new Intent(this,FloatService.class));
            ((Button)view).setText(getString(R.string.stop_float_service));
        }
        switcherState=!switcherState;

    }
}
