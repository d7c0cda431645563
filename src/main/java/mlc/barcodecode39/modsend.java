/*
 * Connects over a TCP socket to a server picked from a saved list, sends it a file cut into
 * chunks, and shows status, progress and the lists the server sends back. The Activity lifecycle
 * methods wrap one shared process BA. onCreate waits until the layout has a size, then
 * afterFirstLayout runs the process and activity globals and raises activity_create and then
 * activity_resume. The static underscore subs handle those events and every view event through
 * mostCurrent. _socket1_connected opens AsyncStreams, whose _astreams_newdata parses
 * <EOF>-terminated messages and drives the chunk transfer that _trozear prepares. State that must
 * outlive a rotation or pause lives in static fields and is restored in _activity_resume.
 */
package mlc.barcodecode39;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.ref.WeakReference;

/**
 * Keeps at most one current screen instance in mostCurrent. Every static underscore sub reads its
 * views through that field, so those subs need an instance to be current; onPause sets it to null.
 */
public class modsend extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. afterFirstLayout, WaitForLayout and
	 * ResumeMessage compare against it so that work meant for an instance which is no longer
	 * current is skipped.
	 */
	public static modsend mostCurrent;
	/**
	 * Set true by WaitForLayout once the layout has a non-zero width, which stops the polling.
	 * Each onCreate resets it to false so the wait starts again for the new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised. It decides whether onCreate
	 * builds processBA, and it is passed as FirstTime so _activity_create sets process-level
	 * defaults only once.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once in the first onCreate and reused by later instances; all events, hooks and sub
	 * lookups go through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to the last instance that paused without finishing. A later onCreate finishes
     * it if it still exists and is not the new instance, so two copies of the screen are never
     * left running; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

	/**
	 * Turns an options-menu click into a processBA event named "<eventName>_click", with the item
	 * title as sender, and always reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	public static Class<?> getObject() {
		return modsend.class;
	}
	/**
	 * Cached answers to whether activity_keypress and activity_keyup subs exist; null until the
	 * first key event asks processBA once.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A registered hook that returns true consumes the key before any sub is consulted.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
		    return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 the back key is reported as consumed at once and the keypress sub runs
			// on a later handler pass, where runDirectly may still call finish().
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and back on older releases, run the sub at once; an unconsumed key
				// falls through to the default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
				    return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result counts as consumed. False on the back key finishes the screen,
			// so back closes it only when _activity_keypress returns false; other unconsumed keys
			// return false to the caller.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
		    return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as keypress: null or true from activity_keyup consumes the key, otherwise
			// the default handling runs.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
			    return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity stays null until afterFirstLayout, so a pause before the first layout raises
        // no event.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (modsend) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as UserClosed; _activity_pause resets the saved selections only
        // when it is true.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
			// Resume is posted instead of raised directly. activityBA is checked first because the
			// first resume is raised by afterFirstLayout itself.
			ResumeMessage rm = new ResumeMessage(mostCurrent);
			BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skips the resume when the screen paused again, or another instance became current,
			// before the posted message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (modsend) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises "globals", which runs _globals to create fresh view wrappers for this instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED. One activity_permissionresult
        // event is raised per permission, and grantResults is read at the same index as
        // permissions.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Calls main's initializeProcessGlobals through reflection, using the package name at
            // run time. Any failure is rethrown unchecked, so creation stops instead of running
            // with unset process state.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new java.util.ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled through reflection, and only when an
            // activity_actionbarhomeclick sub exists to receive the click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no items were added means no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged
				        // addToBar go on the action bar when there is space.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with BA.cul so they match the lowercase sub names that
			// processBA looks up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // The first creation builds the process BA and sets the device scale used for dip sizes.
        // Later creations instead finish the remembered previous instance.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "mlc.barcodecode39", "mlc.barcodecode39.modsend");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (modsend).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// FEATURE_NO_TITLE has to be requested before setContentView, which is why this comes
        	// before the layout is set.
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        mostCurrent = this;
        // The shared weak reference to the activity BA is cleared until afterFirstLayout creates
        // the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Polling for the layout starts here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout has not been measured yet, so the check repeats every
			// 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
			}
			else {
				// Pins the layout parameters to the measured size, so views added in
				// activity_create are placed against fixed dimensions.
				mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
				mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
				afterFirstLayout = true;
				mostCurrent.afterFirstLayout();
			}
		}
	}
	private void afterFirstLayout() {
        // A stale instance that was replaced before its layout was ready does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "mlc.barcodecode39", "mlc.barcodecode39.modsend");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "mlc.barcodecode39.modsend", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters: process globals first, then _globals to create view wrappers, then
        // activity_create, which initializes those wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (modsend) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after activity_create has run, so _activity_create sees FirstTime true
		// exactly once per process.
		isFirst = false;
		// If another instance became current while activity_create ran, this one does not raise
		// resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (modsend) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// invalidateOptionsMenu is called through reflection from API 11, so
				// onCreateOptionsMenu runs again and sees items added during create.
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Created unopened in _process_globals and opened by _socket1_connected. IsInitialized is used
 * throughout as the test for an open server session and is checked before every write.
 */
public static AsyncStreams _astreams = null;
// List shown in listviewconexiones: 0 saved connections, 1..3 lists received from the server
public static int _tipolw = 0;
/**
 * byte[] chunks built by _trozear and still to be sent. Each Prin message removes and sends the
 * first one, and _disconnect empties the list.
 */
public static anywheresoftware.b4a.objects.collections.List _listar = null;
/**
 * The four Settings flags are kept as booleans and sent to the server as 0 or 1 in the T, C and F
 * messages.
 */
public static boolean _lastcolor = false;
public static boolean _lastportrait = false;
public static boolean _lastreal = false;
public static boolean _lastcenter = false;
/**
 * Index from "0" to "5" into the speed list, held as text. _trozear maps it to a chunk size, and
 * the first-run default "2" gives 16 KiB.
 */
public static String _lastspeed = "";
/**
 * The animation state, indicator colour and status text are saved here so _activity_resume can
 * restore them after a rotation or pause.
 */
public static boolean _a1started = false;
public static String _a1color = "";
public static String _lblestadostarted = "";
/**
 * 0 when rbprintsave is checked and main._tipo is not 4, otherwise 1. "H<EOF>" follows the last
 * chunk only when it is 0.
 */
public static int _accion = 0;
/**
 * _tsize is the file size and _parcial the bytes sent so far; together they give the progress
 * percentage.
 */
public static int _tsize = 0;
public static int _parcial = 0;
/**
 * Number the server reports in a Pver message. It is reset to 0 on disconnect, and a value below 3
 * brings up a notice for main._tipo 3.
 */
public static int _suversion = 0;
/**
 * Copies count kept as text and sent as-is in the F message; it defaults to "1".
 */
public static String _txtcopiasstarted = "";
/**
 * Radio state: 1 checked and 0 unchecked. -1 for both means nothing chosen yet, and then resume
 * checks rbprintsave.
 */
public static int _rbsavestarted = 0;
public static int _rbprintsavestarted = 0;
/**
 * Lines currently behind the list view: either the saved connections or the last list received
 * from the server.
 */
public static anywheresoftware.b4a.objects.collections.List _listcon = null;
public static String _activitytitlestarted = "";
public static anywheresoftware.b4a.objects.SocketWrapper _socket1 = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listviewconexiones = null;
public static int _altopublicidad = 0;
public anywheresoftware.b4a.objects.PanelWrapper _panelop = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelcon = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelprogreso = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _pb = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvascon = null;
/**
 * Receive buffer: text collects here until it ends with <EOF>.
 */
public static String _trozo = "";
/**
 * Taken from the chosen saved connection and sent right after the version message.
 */
public static String _password = "";
public anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ra = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbprintsave = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rbsave = null;
public anywheresoftware.b4a.objects.collections.List _listspeed = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btcancel = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btsettings = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btspeed = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btconexiones = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btcopias = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblestado = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.AnimationWrapper _a1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelherramientas = null;
public mlc.barcodecode39.main _main = null;
public mlc.barcodecode39.modplantillaconfig _modplantillaconfig = null;
public mlc.barcodecode39.http _http = null;
public mlc.barcodecode39.modcon _modcon = null;
public mlc.barcodecode39.modad _modad = null;
public mlc.barcodecode39.varios _varios = null;
public mlc.barcodecode39.serverservice _serverservice = null;
/**
 * Builds every view on each create and sets process-level defaults only when _firsttime is true.
 * Afterwards the first activity_resume restores status, selections and the list.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._listspeed.Initialize();
if (_firsttime) { 
mostCurrent._varios._buscarpath(mostCurrent.activityBA);
_suversion = (int) (0);
_lastspeed = BA.NumberToString(2);
// "Socket1" is the event prefix, so the connection result arrives in _socket1_connected.
_socket1.Initialize("Socket1");
_tipolw = (int) (0);
_lastcolor = anywheresoftware.b4a.keywords.Common.False;
_lastportrait = anywheresoftware.b4a.keywords.Common.True;
_lastreal = anywheresoftware.b4a.keywords.Common.False;
_lastcenter = anywheresoftware.b4a.keywords.Common.True;
_txtcopiasstarted = "1";
_activitytitlestarted = mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (31));
 };
_altopublicidad = (int) (0);
mostCurrent._lbltitle.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelherramientas.Initialize(mostCurrent.activityBA,"");
// The toolbar spans the full width at the top offset _altopublicidad, with height
// main._altopanelherramientas.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelherramientas.getObject()),(int) (0),_altopublicidad,mostCurrent._activity.getWidth(),mostCurrent._main._altopanelherramientas);
mostCurrent._panelherramientas.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (202),(int) (202),(int) (202)));
mostCurrent._btspeed.Initialize(mostCurrent.activityBA,"Btspeed");
// Toolbar buttons are square, altoboton wide, with 5 dip gaps. With altoboton 48 and 1 dip = 1 px
// their lefts are 5, 58, 111 and 164.
mostCurrent._panelherramientas.AddView((android.view.View)(mostCurrent._btspeed.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btspeed.setBackground((android.graphics.drawable.Drawable)(mostCurrent._varios._statelistdrawabler(mostCurrent.activityBA,"speed.png").getObject()));
mostCurrent._btsettings.Initialize(mostCurrent.activityBA,"BtSettings");
mostCurrent._panelherramientas.AddView((android.view.View)(mostCurrent._btsettings.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+mostCurrent._main._altoboton),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btsettings.setBackground((android.graphics.drawable.Drawable)(mostCurrent._varios._statelistdrawabler(mostCurrent.activityBA,"Settings.png").getObject()));
mostCurrent._btcancel.Initialize(mostCurrent.activityBA,"BtCancel");
mostCurrent._panelherramientas.AddView((android.view.View)(mostCurrent._btcancel.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))+mostCurrent._main._altoboton*2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btcancel.setBackground((android.graphics.drawable.Drawable)(mostCurrent._varios._statelistdrawabler(mostCurrent.activityBA,"Cancel.png").getObject()));
mostCurrent._btconexiones.Initialize(mostCurrent.activityBA,"BtConexiones");
mostCurrent._panelherramientas.AddView((android.view.View)(mostCurrent._btconexiones.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))+mostCurrent._main._altoboton*3),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btconexiones.setBackground((android.graphics.drawable.Drawable)(mostCurrent._varios._statelistdrawabler(mostCurrent.activityBA,"Conexiones.png").getObject()));
mostCurrent._listviewconexiones.Initialize(mostCurrent.activityBA,"listviewconexiones");
mostCurrent._panelop.Initialize(mostCurrent.activityBA,"");
mostCurrent._lblestado.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelprogreso.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelcon.Initialize(mostCurrent.activityBA,"");
mostCurrent._pb.Initialize(mostCurrent.activityBA,"");
mostCurrent._btcopias.Initialize(mostCurrent.activityBA,"BtCopias");
// Portrait stacks the panels at the bottom; landscape puts them to the right of the toolbar
switch (BA.switchObjectToInt(mostCurrent._activity.getWidth()<mostCurrent._activity.getHeight(),anywheresoftware.b4a.keywords.Common.True)) {
case 0: {
// Portrait trace for a height of 800 px at 1 dip = 1 px: lblestado top 750, panelprogreso top
// 750-5-50 = 695, panelop top 695-5-50 = 640.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblestado.getObject()),(int) (0),(int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelprogreso.getObject()),(int) (0),(int) (mostCurrent._lblestado.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._panelprogreso.AddView((android.view.View)(mostCurrent._panelcon.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._panelprogreso.AddView((android.view.View)(mostCurrent._btcopias.getObject()),(int) (mostCurrent._panelprogreso.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
// The progress bar fills what is left of the row. For a 400 px panel, panelcon sits at 5..35, pb
// starts at 40 with width 400-30-25-40 = 305 and ends at 345, and btcopias starts at 355.
mostCurrent._panelprogreso.AddView((android.view.View)(mostCurrent._pb.getObject()),(int) (mostCurrent._panelcon.getLeft()+mostCurrent._panelcon.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (mostCurrent._panelprogreso.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelop.getObject()),(int) (0),(int) (mostCurrent._panelprogreso.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbltitle.getObject()),(int) (0),(int) (mostCurrent._panelherramientas.getTop()+mostCurrent._panelherramientas.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
// The list sits between the title and panelop. Continuing the trace with panelop at 640, its
// height is 800 - 0 - altopanelherramientas - 45 - 160.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._listviewconexiones.getObject()),(int) (0),(int) (_altopublicidad+mostCurrent._main._altopanelherramientas+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),mostCurrent._activity.getWidth(),(int) (mostCurrent._activity.getHeight()-_altopublicidad-mostCurrent._main._altopanelherramientas-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45))-(mostCurrent._activity.getHeight()-mostCurrent._panelop.getTop())));
break; }
default: {
// In landscape the toolbar shrinks to end 5 dip after btconexiones, and the title and list take
// that width on the left.
mostCurrent._panelherramientas.setWidth((int) (mostCurrent._btconexiones.getLeft()+mostCurrent._main._altoboton+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbltitle.getObject()),(int) (0),(int) (mostCurrent._panelherramientas.getTop()+mostCurrent._panelherramientas.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),mostCurrent._panelherramientas.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._listviewconexiones.getObject()),(int) (0),(int) (_altopublicidad+mostCurrent._main._altopanelherramientas+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),mostCurrent._panelherramientas.getWidth(),(int) (mostCurrent._activity.getHeight()-_altopublicidad-mostCurrent._main._altopanelherramientas-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45))));
// panelop, panelprogreso and lblestado stack in the right column, each 55 dip below the one
// before.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelop.getObject()),(int) (mostCurrent._panelherramientas.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),_altopublicidad,mostCurrent._activity.getWidth()-mostCurrent._panelherramientas.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelprogreso.getObject()),(int) (mostCurrent._panelherramientas.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (mostCurrent._panelop.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (55))),mostCurrent._activity.getWidth()-mostCurrent._panelherramientas.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._panelprogreso.AddView((android.view.View)(mostCurrent._panelcon.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._panelprogreso.AddView((android.view.View)(mostCurrent._btcopias.getObject()),(int) (mostCurrent._panelprogreso.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
mostCurrent._panelprogreso.AddView((android.view.View)(mostCurrent._pb.getObject()),(int) (mostCurrent._panelcon.getLeft()+mostCurrent._panelcon.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (mostCurrent._panelprogreso.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblestado.getObject()),(int) (mostCurrent._panelherramientas.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (mostCurrent._panelprogreso.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (55))),mostCurrent._activity.getWidth()-mostCurrent._panelherramientas.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
break; }
}
;
mostCurrent._lbltitle.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (202),(int) (202),(int) (202)));
mostCurrent._lbltitle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lbltitle.setTextSize((float) (18));
mostCurrent._lbltitle.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._lblestado.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (202),(int) (202),(int) (202)));
mostCurrent._lblestado.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lblestado.setTextSize((float) (18));
mostCurrent._lblestado.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
mostCurrent._panelprogreso.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (202),(int) (202),(int) (202)));
mostCurrent._btcopias.setBackground((android.graphics.drawable.Drawable)(mostCurrent._varios._statelistdrawabler(mostCurrent.activityBA,"Copias.png").getObject()));
mostCurrent._panelop.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (202),(int) (202),(int) (202)));
// The canvas draws onto panelcon, which _panelconcolor fills with an indicator bitmap.
mostCurrent._canvascon.Initialize((android.view.View)(mostCurrent._panelcon.getObject()));
_panelconcolor("red");
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (82)));
mostCurrent._listviewconexiones.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (255),(int) (246),(int) (220)));
mostCurrent._listviewconexiones.setScrollingBackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._rbprintsave.Initialize(mostCurrent.activityBA,"RbPrintsave");
// The two radio buttons split panelop into halves, each 30 dip tall and centred vertically: top =
// height/2 - 15 dip, so 10 for a 50 px panel.
mostCurrent._panelop.AddView((android.view.View)(mostCurrent._rbprintsave.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (mostCurrent._panelop.getHeight()/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),(int) (mostCurrent._panelop.getWidth()/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._rbprintsave.setText(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (63))));
mostCurrent._rbprintsave.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._rbprintsave.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._rbprintsave.setTextSize((float) (18));
mostCurrent._rbsave.Initialize(mostCurrent.activityBA,"RbSave");
mostCurrent._panelop.AddView((android.view.View)(mostCurrent._rbsave.getObject()),(int) (mostCurrent._panelop.getWidth()/(double)2+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (mostCurrent._panelop.getHeight()/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),(int) (mostCurrent._panelop.getWidth()/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
mostCurrent._rbsave.setText(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (64))));
mostCurrent._rbsave.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._rbsave.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._rbsave.setTextSize((float) (18));
mostCurrent._btsettings.setVisible(anywheresoftware.b4a.keywords.Common.True);
// When main._tipo is 4 the Settings button is disabled and the print/save choice is hidden.
if (mostCurrent._main._tipo==4) { 
mostCurrent._btsettings.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panelop.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._panelop.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
// Created only once. It scales panelcon from 1 to 0 around its centre over 500 ms, repeating
// without end and reversing, so the indicator pulses while started; it is also stored as
// panelcon's tag.
if (mostCurrent._a1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._a1.InitializeScaleCenter(mostCurrent.activityBA,"",(float) (1),(float) (1),(float) (0),(float) (0),(android.view.View)(mostCurrent._panelcon.getObject()));
mostCurrent._panelcon.setTag(mostCurrent._a1.getObject());
mostCurrent._a1.setDuration((long) (500));
mostCurrent._a1.setRepeatCount((int) (-1));
mostCurrent._a1.setRepeatMode(mostCurrent._a1.REPEAT_REVERSE);
 };
return "";
}
/**
 * Back with a session open asks for confirmation, and the modal Msgbox2 blocks until answered. Yes
 * disconnects and returns false so the key handler finishes the screen. No returns true and keeps
 * the screen. Without a session back returns false, and other keys are never consumed.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _consumed = false;
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0: {
if (_astreams.IsInitialized()) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (42))+" ?"),BA.ObjectToCharSequence(""),"Yes",mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (15)),"No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"question.png").getObject()),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_disconnect();
 }else {
_consumed = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_consumed = anywheresoftware.b4a.keywords.Common.False;
 };
 break; }
default: {
_consumed = anywheresoftware.b4a.keywords.Common.False;
 break; }
}
;
return _consumed;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Only a close by the user forgets the radio choice, server version and copies count; a rotation
// keeps them for resume.
if (_userclosed) { 
_rbsavestarted = (int) (-1);
_rbprintsavestarted = (int) (-1);
_suversion = (int) (0);
_txtcopiasstarted = "1";
 };
return "";
}
/**
 * Restores what the static fields remember: animation, indicator colour, status text, radio
 * choice, list contents and title.
 */
public static String  _activity_resume() throws Exception{
int _i = 0;
int _lastpos = 0;
String _lista = null;
if (_a1started==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._a1.Start((android.view.View)(mostCurrent._panelcon.getObject()));
 };
_panelconcolor(_a1color);
_lblestadorotar(_lblestadostarted);
// Setting a radio does not raise the checked-change sub here, so it is called directly to apply
// the same button enabling.
if (_rbprintsavestarted==-1 && _rbsavestarted==-1) { 
mostCurrent._rbprintsave.setChecked(anywheresoftware.b4a.keywords.Common.True);
_rbprintsave_checkedchange(anywheresoftware.b4a.keywords.Common.True);
 }else {
if (_rbprintsavestarted==1) { 
mostCurrent._rbprintsave.setChecked(anywheresoftware.b4a.keywords.Common.True);
_rbprintsave_checkedchange(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._rbprintsave.setChecked(anywheresoftware.b4a.keywords.Common.False);
_rbprintsave_checkedchange(anywheresoftware.b4a.keywords.Common.False);
 };
if (_rbsavestarted==1) { 
mostCurrent._rbsave.setChecked(anywheresoftware.b4a.keywords.Common.True);
_rbsave_checkedchange(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._rbsave.setChecked(anywheresoftware.b4a.keywords.Common.False);
_rbsave_checkedchange(anywheresoftware.b4a.keywords.Common.False);
 };
 };
if (_listcon.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_listcon.Initialize();};
// The saved connections are reloaded when nothing is held or list type 0 is shown; otherwise the
// server list is redrawn from _listcon.
if (_listcon.getSize()==0 || _tipolw==0) { 
_listarconexiones();
 }else {
// Restore the last list received from the server; entries starting with "*" are in use
mostCurrent._listviewconexiones.Clear();
_lastpos = (int) (0);
{
final int step1 = 1;
final int limit1 = (int) (_listcon.getSize()-1);
for (_i = (int) (0); (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
_lista = BA.ObjectToString(_listcon.Get(_i));
if (_lista.startsWith("*")) { 
// _mid(_lista, 2, length-1) drops the leading "*", so "*Cam1" shows as "Cam1" with a second line
// and the in-use bitmap. _lastpos ends on the last such entry, and the selection moves there.
mostCurrent._listviewconexiones.AddTwoLinesAndBitmap(BA.ObjectToCharSequence(_mid(_lista,(int) (2),(int) (_lista.length()-1))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (65))),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"CamaraEnUso.png").getObject()));
_lastpos = _i;
 }else {
mostCurrent._listviewconexiones.AddSingleLine(BA.ObjectToCharSequence(_lista));
 };
 }
};
mostCurrent._listviewconexiones.SetSelection(_lastpos);
 };
_activitytitle(_activitytitlestarted);
return "";
}
/**
 * A space is prepended to the shown text, and the bare text is stored for resume.
 */
public static String  _activitytitle(String _s) throws Exception{
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(" "+_s));
_activitytitlestarted = _s;
return "";
}
public static String  _astreams_error() throws Exception{
// Shows the last exception message as a toast and ends the session through _error.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
_error();
return "";
}
public static String  _astreams_newdata(byte[] _buffer) throws Exception{
String[] _lista = null;
String[] _lista2 = null;
int _i = 0;
int _j = 0;
int _lastpos = 0;
byte[] _buff = null;
int _percentage = 0;
String _consultaqr = "";
int _resp = 0;
try {
// Data may arrive in pieces; messages are handled once the buffered text ends with <EOF>
mostCurrent._trozo = mostCurrent._trozo+anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"ISO-8859-1");
if (mostCurrent._trozo.endsWith("<EOF>")) { 
// Each piece is one message with a four-char tag and a payload. For example
// "Pver3<EOF>PammCam1,*Cam2<EOF>" yields "Pver3" and "PammCam1,*Cam2". The buffer is cleared
// before handling, so a failure drops the rest.
_lista = anywheresoftware.b4a.keywords.Common.Regex.Split("<EOF>",mostCurrent._trozo);
mostCurrent._trozo = "";
{
final int step10 = 1;
final int limit10 = (int) (_lista.length-1);
for (_i = (int) (0); (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
// Dispatch uses the first four chars, _mid(x, 1, 4); text shorter than four chars gives "" and
// matches no case.
switch (BA.switchObjectToInt(_mid(_lista[_i],(int) (1),(int) (4)),"Paee","Pomm","Pver","Pamm","Pres","Ppap","Prin","Clos")) {
case 0: {
// Paee: shows a toast, sends "D<EOF>" and ends the session through _error.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (72))),anywheresoftware.b4a.keywords.Common.False);
_astreams.Write(("D<EOF>").getBytes("UTF8"));
_error();
 break; }
case 1: {
// Pomm: shows a message, then disconnects.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (73))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (4))),mostCurrent.activityBA);
_disconnect();
 break; }
case 2: {
try {
// Pver: _mid(x, 5, length-4) is everything after the tag, so "Pver3" sets 3. Text that does not
// parse is logged and leaves the value unchanged.
_suversion = (int) (Double.parseDouble(_mid(_lista[_i],(int) (5),(int) (_lista[_i].length()-4))));
 } 
       catch (Exception e28) {
			processBA.setLastException(e28);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
 break; }
case 3: {
// Pamm payload is a comma list, for example "Cam1,*Cam2". It is shown only when main._tipo is not
// 4 and rbsave is unchecked.
if (mostCurrent._main._tipo!=4 && mostCurrent._rbsave.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
_lista2 = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_mid(_lista[_i],(int) (5),(int) (_lista[_i].length()-4)));
// A first entry of "0" ends the session with a message instead of showing a list.
if ((_lista2[(int) (0)]).equals("0")) { 
_tipolw = (int) (0);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (75))),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
_disconnect();
 }else {
// List type 1: a click then starts the transfer through _trozear with the clicked position.
_tipolw = (int) (1);
_activitytitle(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (76)));
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (76)));
mostCurrent._a1.Stop((android.view.View)(mostCurrent._panelcon.getObject()));
_a1started = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._listviewconexiones.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._listviewconexiones.Clear();
_listcon.Clear();
mostCurrent._listviewconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_lastpos = (int) (0);
{
final int step62 = 1;
final int limit62 = (int) (_lista2.length-1);
for (_j = (int) (0); (step62 > 0 && _j <= limit62) || (step62 < 0 && _j >= limit62); _j = ((int)(0 + _j + step62)) ) {
if (_lista2[_j].startsWith("*")) { 
mostCurrent._listviewconexiones.AddTwoLinesAndBitmap(BA.ObjectToCharSequence(_mid(_lista2[_j],(int) (2),(int) (_lista2[_j].length()-1))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (65))),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"CamaraEnUso.png").getObject()));
_lastpos = _j;
 }else {
mostCurrent._listviewconexiones.AddSingleLine(BA.ObjectToCharSequence(_lista2[_j]));
 };
_listcon.Add((Object)(_lista2[_j]));
 }
};
mostCurrent._listviewconexiones.SetSelection(_lastpos);
 };
 }else {
// With main._tipo 4 or save-only no list is offered, and the transfer starts at once with position
// 0.
_trozear((int) (0));
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (74)));
 };
 break; }
case 4: {
// Pres shows its list as type 2, whose clicks send "R<position><EOF>".
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (77)));
mostCurrent._a1.Stop((android.view.View)(mostCurrent._panelcon.getObject()));
_a1started = anywheresoftware.b4a.keywords.Common.False;
_lista2 = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_mid(_lista[_i],(int) (5),(int) (_lista[_i].length()-4)));
_tipolw = (int) (2);
_activitytitle(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (77)));
mostCurrent._listviewconexiones.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._listviewconexiones.Clear();
_listcon.Clear();
mostCurrent._listviewconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_lastpos = (int) (0);
{
final int step92 = 1;
final int limit92 = (int) (_lista2.length-1);
for (_j = (int) (0); (step92 > 0 && _j <= limit92) || (step92 < 0 && _j >= limit92); _j = ((int)(0 + _j + step92)) ) {
if (_lista2[_j].startsWith("*")) { 
mostCurrent._listviewconexiones.AddTwoLinesAndBitmap(BA.ObjectToCharSequence(_mid(_lista2[_j],(int) (2),(int) (_lista2[_j].length()-1))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (65))),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"CamaraEnUso.png").getObject()));
_lastpos = _j;
 }else {
mostCurrent._listviewconexiones.AddSingleLine(BA.ObjectToCharSequence(_lista2[_j]));
 };
_listcon.Add((Object)(_lista2[_j]));
 }
};
mostCurrent._listviewconexiones.SetSelection(_lastpos);
 break; }
case 5: {
// Ppap shows its list as type 3, whose clicks send "S<position><EOF>".
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (78)));
mostCurrent._a1.Stop((android.view.View)(mostCurrent._panelcon.getObject()));
_a1started = anywheresoftware.b4a.keywords.Common.False;
_lista2 = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_mid(_lista[_i],(int) (5),(int) (_lista[_i].length()-4)));
_tipolw = (int) (3);
_activitytitle(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (78)));
mostCurrent._listviewconexiones.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._listviewconexiones.Clear();
_listcon.Clear();
mostCurrent._listviewconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_lastpos = (int) (0);
{
final int step116 = 1;
final int limit116 = (int) (_lista2.length-1);
for (_j = (int) (0); (step116 > 0 && _j <= limit116) || (step116 < 0 && _j >= limit116); _j = ((int)(0 + _j + step116)) ) {
if (_lista2[_j].startsWith("*")) { 
mostCurrent._listviewconexiones.AddTwoLinesAndBitmap(BA.ObjectToCharSequence(_mid(_lista2[_j],(int) (2),(int) (_lista2[_j].length()-1))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (65))),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"CamaraEnUso.png").getObject()));
_lastpos = _j;
 }else {
mostCurrent._listviewconexiones.AddSingleLine(BA.ObjectToCharSequence(_lista2[_j]));
 };
_listcon.Add((Object)(_lista2[_j]));
 }
};
mostCurrent._listviewconexiones.SetSelection(_lastpos);
 break; }
case 6: {
// The server asks for the next chunk of the file
if (_listar.getSize()>0) { 
if (_astreams.IsInitialized()) { 
// Each chunk goes out as "G", the raw bytes, then "<EOF>", in three writes and in the order the
// chunks were split.
_astreams.Write("G".getBytes("UTF8"));
_buff = (byte[])(_listar.Get((int) (0)));
_listar.RemoveAt((int) (0));
_parcial = (int) (_parcial+_buff.length);
// For example 8192 of 20000 bytes sent gives 40.96, truncated to 40. Values above 100 are capped
// for the bar.
_percentage = (int) ((_parcial*100)/(double)_tsize);
if (_percentage>100) { 
mostCurrent._pb.setProgress((int) (100));
 }else {
mostCurrent._pb.setProgress(_percentage);
 };
_astreams.Write(_buff);
_astreams.Write(("<EOF>").getBytes("UTF8"));
_buff = null;
 };
// Once the last chunk is out the bar shows 100, and "H<EOF>" follows only when _accion is 0.
if (_listar.getSize()==0) { 
mostCurrent._pb.setProgress((int) (100));
if (_accion==0) { 
if (_astreams.IsInitialized()) { 
_astreams.Write(("H<EOF>").getBytes("UTF8"));
 };
 };
 };
 }else {
// A Prin with no chunks left means the transfer is done. The session is closed and the user is
// asked whether to start main; No resets the bar to 0.
_disconnect();
if (mostCurrent._main._tipo==4) { 
_consultaqr = mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (79));
 }else {
_consultaqr = mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (80));
 };
_resp = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (81))+_consultaqr),BA.ObjectToCharSequence(""),"Yes",mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (15)),"No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"question.png").getObject()),mostCurrent.activityBA);
if (_resp==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._main.getObject()));
 }else {
mostCurrent._pb.setProgress((int) (0));
 };
 };
 break; }
case 7: {
// Clos: the server ends the session.
_disconnect();
 break; }
}
;
 }
};
 };
 } 
       catch (Exception e47) {
			// Any exception is logged and the remaining messages in this batch are skipped.
			processBA.setLastException(e47);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
return "";
}
public static String  _btcancel_click() throws Exception{
// Ends the session and resets the bar; it does not touch the pending file on disk.
_disconnect();
mostCurrent._pb.setProgress((int) (0));
return "";
}
public static String  _btcancel_longclick() throws Exception{
// Long clicks on the toolbar buttons only show a help text from _traducir.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (42))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (31))),mostCurrent.activityBA);
return "";
}
public static String  _btconexiones_click() throws Exception{
// Opens the modcon activity.
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._modcon.getObject()));
return "";
}
public static String  _btconexiones_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (43))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (31))),mostCurrent.activityBA);
return "";
}
/**
 * Asks for a number of copies, prefilled with the current value. It is accepted only when
 * non-empty and greater than 0, so "0" is ignored. Text that fails to parse throws, and the
 * exception is logged.
 */
public static String  _btcopias_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _in = null;
int _r = 0;
try {
_in = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_in.setInputType(_in.INPUT_TYPE_NUMBERS);
_in.setInput(_txtcopiasstarted);
_r = _in.Show(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (44)),mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (31)),"OK","","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (_in.getInput().length()>0) { 
if ((double)(Double.parseDouble(_in.getInput()))>0) { 
_txtcopiasstarted = _in.getInput();
 };
 };
 };
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
return "";
}
public static String  _btcopias_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (44))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (31))),mostCurrent.activityBA);
return "";
}
/**
 * Shows the four flags in an InputMap, then copies them back by position. This relies on the map
 * keeping insertion order: index 0 Color, 1 Portrait, 2 Real Size, 3 Center.
 */
public static String  _btsettings_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _mi = null;
int _i = 0;
_mi = new anywheresoftware.b4a.objects.collections.Map();
_mi.Initialize();
_mi.Put((Object)("Color"),(Object)(_lastcolor));
_mi.Put((Object)("Portrait"),(Object)(_lastportrait));
_mi.Put((Object)("Real Size"),(Object)(_lastreal));
_mi.Put((Object)("Center"),(Object)(_lastcenter));
anywheresoftware.b4a.keywords.Common.InputMap(_mi,BA.ObjectToCharSequence("Settings"),mostCurrent.activityBA);
{
final int step4 = 1;
final int limit4 = (int) (_mi.getSize()-1);
for (_i = (int) (0); (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
switch (_i) {
case 0: {
_lastcolor = BA.ObjectToBoolean(_mi.GetValueAt(_i));
 break; }
case 1: {
_lastportrait = BA.ObjectToBoolean(_mi.GetValueAt(_i));
 break; }
case 2: {
_lastreal = BA.ObjectToBoolean(_mi.GetValueAt(_i));
 break; }
case 3: {
_lastcenter = BA.ObjectToBoolean(_mi.GetValueAt(_i));
 break; }
}
;
 }
};
return "";
}
public static String  _btsettings_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (41))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (31))),mostCurrent.activityBA);
return "";
}
public static String  _btspeed_click() throws Exception{
int _r = 0;
try {
mostCurrent._listspeed.Clear();
mostCurrent._listspeed.Add((Object)("3k"));
mostCurrent._listspeed.Add((Object)("8k"));
mostCurrent._listspeed.Add((Object)("16k"));
mostCurrent._listspeed.Add((Object)("32k"));
mostCurrent._listspeed.Add((Object)("64k"));
mostCurrent._listspeed.Add((Object)("128k"));
// Offers the six sizes with the current index preselected. The list order matches the switch in
// _trozear, so index 2 "16k" becomes 16*1024 bytes.
_r = anywheresoftware.b4a.keywords.Common.InputList(mostCurrent._listspeed,BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (85))),(int) (Double.parseDouble(_lastspeed)),mostCurrent.activityBA);
// A negative result means the list was dismissed, and the speed stays unchanged.
if (_r>-1) { 
_lastspeed = BA.NumberToString(_r);
 };
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
return "";
}
public static String  _btspeed_longclick() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (40))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (31))),mostCurrent.activityBA);
return "";
}
/**
 * Ends a session from any state. It clears pending chunks, stops the animation, re-enables
 * controls, tells an open server, closes the stream and socket, and goes back to the saved list.
 */
public static String  _disconnect() throws Exception{
_suversion = (int) (0);
if (_listar.IsInitialized()) { 
_listar.Clear();};
mostCurrent._a1.Stop((android.view.View)(mostCurrent._panelcon.getObject()));
_a1started = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btspeed.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// In save-only or main._tipo 4 mode Settings stays disabled, as the radio handlers also do.
if (mostCurrent._main._tipo==4 || mostCurrent._rbsave.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._btsettings.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btcopias.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btsettings.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._btconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._rbprintsave.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._rbsave.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (_astreams.IsInitialized()) { 
// Tell the server the session ends
try {
_astreams.Write(("D<EOF>").getBytes("UTF8"));
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
// The toast appears only when a session was open.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (82))),anywheresoftware.b4a.keywords.Common.False);
 };
_panelconcolor("red");
// Close runs even when no session was opened.
_astreams.Close();
_socket1.Close();
// The list returns to the saved connections with type 0, so the next click connects again.
_listarconexiones();
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (82)));
return "";
}
public static String  _error() throws Exception{
// Used for every failure path: disconnect, then reset the progress bar.
_disconnect();
mostCurrent._pb.setProgress((int) (0));
return "";
}
/**
 * Runs on every create, before _activity_create, and replaces each view wrapper with a new one for
 * this instance.
 */
public static String  _globals() throws Exception{
mostCurrent._listviewconexiones = new anywheresoftware.b4a.objects.ListViewWrapper();
_altopublicidad = 0;
mostCurrent._panelop = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelcon = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelprogreso = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pb = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._canvascon = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._trozo = "";
mostCurrent._password = "";
mostCurrent._ra = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
mostCurrent._rbprintsave = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rbsave = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._listspeed = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._btcancel = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btsettings = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btspeed = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btconexiones = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btcopias = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblestado = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panelherramientas = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._a1 = new anywheresoftware.b4a.objects.AnimationWrapper();
return "";
}
public static String  _lblestadorotar(String _s) throws Exception{
// The text is stored so _activity_resume can show it again.
_lblestadostarted = _s;
mostCurrent._lblestado.setText(BA.ObjectToCharSequence(_s));
return "";
}
public static String  _listarconexiones() throws Exception{
int _i = 0;
String[] _list = null;
// When connections.txt is missing nothing changes, and the list keeps whatever it held.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._main._mipath,"connections.txt")) { 
_activitytitle(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (83)));
_tipolw = (int) (0);
mostCurrent._listviewconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_listcon = anywheresoftware.b4a.keywords.Common.File.ReadList(mostCurrent._main._mipath,"connections.txt");
if (_listcon.getSize()>0) { 
mostCurrent._listviewconexiones.Clear();
{
final int step4 = 1;
final int limit4 = (int) (_listcon.getSize()-1);
for (_i = (int) (0); (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_list = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_listcon.Get(_i)));
// Each line is name,host,port,password, and only the first two fields are shown:
// "Shop,host1,5000,pw" appears as "Shop - host1".
mostCurrent._listviewconexiones.AddSingleLine(BA.ObjectToCharSequence(_list[(int) (0)]+" - "+_list[(int) (1)]));
 }
};
mostCurrent._listviewconexiones.SetSelection((int) (0));
 };
 };
return "";
}
public static String  _listviewconexiones_itemclick(int _position,Object _value) throws Exception{
String[] _lista = null;
// What a click does depends on which list is showing, as set by _tipolw.
switch (BA.switchObjectToInt(_tipolw,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
// Ignored while a session is open. Otherwise the controls are locked and the indicator turns
// yellow until the connection result arrives.
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._rbprintsave.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rbsave.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._listviewconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (66)));
_panelconcolor("yellow");
mostCurrent._pb.setProgress((int) (0));
// Saved connection line: name,host,port,password
_lista = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_listcon.Get(_position)));
// The password is index 3 of the saved line and is sent once connected.
mostCurrent._password = _lista[(int) (3)];
try {
if (_socket1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_socket1.Initialize("Socket1");};
// Connects to the host at index 1 and the port parsed from index 2, for example "5000" gives 5000,
// with a 10000 ms timeout. The result arrives later in _socket1_connected.
_socket1.Connect(processBA,_lista[(int) (1)],(int) (Double.parseDouble(_lista[(int) (2)])),(int) (10000));
mostCurrent._listviewconexiones.Clear();
 } 
       catch (Exception e18) {
			processBA.setLastException(e18);
// A failure while starting the connection shows the message, ends the session and returns before
// the animation starts.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (4))),mostCurrent.activityBA);
_error();
return "";
 };
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (66)));
mostCurrent._a1.Start((android.view.View)(mostCurrent._panelcon.getObject()));
_a1started = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
case 1: {
// A server version below 3 only brings up a notice, for main._tipo 3; the transfer still proceeds.
if (_suversion<3) { 
if (mostCurrent._main._tipo==3) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (67))+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (68))+anywheresoftware.b4a.keywords.Common.CRLF+"https://download.example/server"),BA.ObjectToCharSequence("Attention"),mostCurrent.activityBA);
 };
 };
// Toolbar buttons stay disabled during the transfer; _disconnect enables them again.
mostCurrent._btspeed.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btcopias.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btsettings.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_astreams.IsInitialized()) { 
mostCurrent._listviewconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Builds the chunks and sends the header; the server then asks for each chunk with Prin.
_trozear(_position);
if (mostCurrent._main._tipo==3) { 
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (69)));
mostCurrent._a1.Start((android.view.View)(mostCurrent._panelcon.getObject()));
_a1started = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_disconnect();
 };
 break; }
case 2: {
if (_astreams.IsInitialized()) { 
mostCurrent._listviewconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Sends the clicked position, for example "R2<EOF>", and clears the list until the server answers.
_astreams.Write(("R"+BA.NumberToString(_position)+"<EOF>").getBytes("UTF8"));
mostCurrent._listviewconexiones.Clear();
if (mostCurrent._main._tipo==3) { 
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (70)));
mostCurrent._a1.Start((android.view.View)(mostCurrent._panelcon.getObject()));
_a1started = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_disconnect();
 };
 break; }
case 3: {
if (_astreams.IsInitialized()) { 
mostCurrent._listviewconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Same as list type 2 but with "S", for example "S0<EOF>".
_astreams.Write(("S"+BA.NumberToString(_position)+"<EOF>").getBytes("UTF8"));
mostCurrent._listviewconexiones.Clear();
 }else {
_disconnect();
 };
 break; }
}
;
return "";
}
/**
 * VB-style substring with a 1-based start and a length. _mid("Pver3", 1, 4) gives "Pver". Any
 * out-of-range request yields "" instead of throwing.
 */
public static String  _mid(String _original,int _from,int _totake) throws Exception{
String _s = "";
try {
_s = _original.substring((int) (_from-1),(int) (_from+_totake-1));
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
_s = "";
 };
return _s;
}
/**
 * Loads the asset "<s>.png", for example "red" loads red.png, and draws it stretched over
 * panelcon. The name is saved so resume can redraw the same colour.
 */
public static String  _panelconcolor(String _s) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
_a1color = _s;
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize((int) (0),(int) (0),mostCurrent._panelcon.getWidth(),mostCurrent._panelcon.getHeight());
_bmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_s+".png");
mostCurrent._canvascon.DrawBitmap((android.graphics.Bitmap)(_bmp.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),_r.getObject());
mostCurrent._activity.Invalidate();
return "";
}
/**
 * Runs once per process through initializeProcessGlobals, before any create. Both radio states
 * start at -1.
 */
public static String  _process_globals() throws Exception{
_astreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_tipolw = (int) (0);
_listar = new anywheresoftware.b4a.objects.collections.List();
_lastcolor = false;
_lastportrait = false;
_lastreal = false;
_lastcenter = false;
_lastspeed = "";
_a1started = anywheresoftware.b4a.keywords.Common.False;
_a1color = "";
_lblestadostarted = "";
_accion = 0;
_tsize = 0;
_parcial = 0;
_suversion = (int) (0);
_txtcopiasstarted = "";
_rbsavestarted = (int) (-1);
_rbprintsavestarted = (int) (-1);
_listcon = new anywheresoftware.b4a.objects.collections.List();
_activitytitlestarted = "";
_socket1 = new anywheresoftware.b4a.objects.SocketWrapper();
return "";
}
/**
 * Checking print-and-save enables Settings and Copies unless main._tipo is 4 or rbsave is checked.
 * Either branch records the opposite state for rbsave so resume can restore the pair.
 */
public static String  _rbprintsave_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
if (mostCurrent._main._tipo==4 || mostCurrent._rbsave.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._btsettings.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btcopias.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btsettings.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btcopias.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._btconexiones.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_rbprintsavestarted = (int) (1);
_rbsavestarted = (int) (0);
 }else {
_rbprintsavestarted = (int) (0);
_rbsavestarted = (int) (1);
 };
return "";
}
/**
 * Save-only disables Settings and Copies and records the choice. Unchecking it enables them and
 * marks print-and-save as chosen.
 */
public static String  _rbsave_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._btsettings.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btcopias.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_rbsavestarted = (int) (1);
_rbprintsavestarted = (int) (0);
 }else {
mostCurrent._btsettings.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btcopias.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_rbsavestarted = (int) (0);
_rbprintsavestarted = (int) (1);
 };
return "";
}
/**
 * On success the indicator turns green and the stream is opened. A failed connection ends the
 * session through _error.
 */
public static String  _socket1_connected(boolean _successful) throws Exception{
if (_successful==anywheresoftware.b4a.keywords.Common.True) { 
_panelconcolor("green");
_lblestadorotar(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (71)));
// "AStreams" is the event prefix, so data and errors arrive in _astreams_newdata and
// _astreams_error.
_astreams.Initialize(processBA,_socket1.getInputStream(),_socket1.getOutputStream(),"AStreams");
if (_astreams.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
// Announce the client version and send the password
_astreams.Write(("V18<EOF>P"+mostCurrent._password+"<EOF>").getBytes("ISO-8859-1"));
 };
 }else {
_error();
 };
return "";
}
/**
 * Reads the whole chosen file into _listar chunks and sends the header that starts a transfer. The
 * server then asks for each chunk with Prin.
 */
public static String  _trozear(int _position) throws Exception{
int _tamano = 0;
byte[] _buff = null;
int _lastfullstart = 0;
int _p = 0;
int _poffset = 0;
byte[] _rest = null;
int _color = 0;
int _portrait = 0;
int _real = 0;
int _center = 0;
try {
mostCurrent._listviewconexiones.Clear();
// main._tipo 3 sends main._eanfinal from main._mipath. main._tipo 2 sends main._excelpdfarch from
// the same folder, and other types send it from its "template/" subfolder.
if (mostCurrent._main._tipo==3) { 
mostCurrent._ra.Initialize2(mostCurrent._main._mipath,mostCurrent._main._eanfinal,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._ra.Initialize2(mostCurrent._main._mipath+(mostCurrent._main._tipo==2 ? "" : "template/"),mostCurrent._main._excelpdfarch,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
// An empty file shows a message and ends the session instead of sending nothing.
if (mostCurrent._ra.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (84))),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
_disconnect();
 }else {
_tsize = (int) (mostCurrent._ra.getSize());
_parcial = (int) (0);
_tamano = (int) (0);
// Chunk size follows the selected transfer speed
switch (BA.switchObjectToInt(_lastspeed,BA.NumberToString((int) (0)),BA.NumberToString((int) (1)),BA.NumberToString((int) (2)),BA.NumberToString((int) (3)),BA.NumberToString((int) (4)),BA.NumberToString((int) (5)))) {
case 0: {
_tamano = (int) ((1024*3));
 break; }
case 1: {
_tamano = (int) ((1024*8));
 break; }
case 2: {
_tamano = (int) ((1024*16));
 break; }
case 3: {
_tamano = (int) ((1024*32));
 break; }
case 4: {
_tamano = (int) ((1024*64));
 break; }
case 5: {
_tamano = (int) ((1024*128));
 break; }
}
;
if (_listar.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_listar.Initialize();};
_listar.Clear();
// Split the file into full chunks, then add the remaining bytes as a last chunk
_lastfullstart = (int) (mostCurrent._ra.getSize()-_tamano);
_p = (int) (0);
_poffset = (int) (0);
// Trace for 20000 bytes at 8192: _lastfullstart is 11808, chunks start at 0 and 8192, and the loop
// stops at 16384. A 3616-byte rest follows. A file smaller than a chunk, or _tamano 0, skips the
// loop and goes out as one chunk.
while (_tamano>0 && _p<=_lastfullstart) {
_buff = new byte[_tamano];
mostCurrent._ra.ReadBytes(_buff,(int) (0),_tamano,_poffset);
_poffset = (int) (_poffset+_buff.length);
_listar.Add((Object)(_buff));
_buff = null;
_p = (int) (_p+_tamano);
 }
;
if (mostCurrent._ra.getSize()-_poffset>0) { 
_rest = new byte[(int) (mostCurrent._ra.getSize()-_poffset)];
mostCurrent._ra.ReadBytes(_rest,(int) (0),(int) (mostCurrent._ra.getSize()-_poffset),_poffset);
_listar.Add((Object)(_rest));
_rest = null;
 };
try {
if (_astreams.IsInitialized()) { 
// _accion is 0 only for print-and-save outside main._tipo 4. In main._tipo 4 print-and-save also
// switches the radio to save-only.
if (mostCurrent._rbprintsave.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._main._tipo==4) { 
mostCurrent._rbsave.setChecked(anywheresoftware.b4a.keywords.Common.True);
_accion = (int) (1);
 }else {
_accion = (int) (0);
 };
 }else {
_accion = (int) (1);
 };
_color = (int) (0);
if (_lastcolor) { 
_color = (int) (1);};
_portrait = (int) (0);
if (_lastportrait) { 
_portrait = (int) (1);};
// With default settings main._tipo 3 sends "T,0<EOF>C,1<EOF>", then
// "F,3,_accion,position,0,1,1,<eanfinal><EOF>", where the last three numbers are colour, portrait
// and copies.
if (mostCurrent._main._tipo==3) { 
_real = (int) (0);
if (_lastreal) { 
_real = (int) (1);};
_center = (int) (0);
if (_lastcenter) { 
_center = (int) (1);};
_astreams.Write(("T,"+BA.NumberToString(_real)+"<EOF>C,"+BA.NumberToString(_center)+"<EOF>").getBytes("ISO-8859-1"));
_astreams.Write(("F,"+BA.NumberToString(mostCurrent._main._tipo)+","+BA.NumberToString(_accion)+","+BA.NumberToString(_position)+","+BA.NumberToString(_color)+","+BA.NumberToString(_portrait)+","+_txtcopiasstarted+","+mostCurrent._main._eanfinal+"<EOF>").getBytes("ISO-8859-1"));
 }else {
// Other types send the F message with the file name after ", " instead of the EAN text.
switch (BA.switchObjectToInt(_suversion,(int) (3))) {
case 0: {
_astreams.Write(("F,"+BA.NumberToString(mostCurrent._main._tipo)+","+BA.NumberToString(_accion)+","+BA.NumberToString(_position)+","+BA.NumberToString(_color)+","+BA.NumberToString(_portrait)+","+_txtcopiasstarted+", "+mostCurrent._main._excelpdfarch+"<EOF>").getBytes("ISO-8859-1"));
 break; }
default: {
_astreams.Write(("F,"+BA.NumberToString(mostCurrent._main._tipo)+","+BA.NumberToString(_accion)+","+BA.NumberToString(_position)+","+BA.NumberToString(_color)+","+BA.NumberToString(_portrait)+","+_txtcopiasstarted+", "+mostCurrent._main._excelpdfarch+"<EOF>").getBytes("ISO-8859-1"));
 break; }
}
;
 };
 };
 } 
       catch (Exception e49) {
			processBA.setLastException(e49);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
 };
// The file is closed on every path that got this far, including the empty-file case.
mostCurrent._ra.Close();
 } 
       catch (Exception e51) {
			processBA.setLastException(e51);
// A failure while opening or reading the file shows its message in a box.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (4))),mostCurrent.activityBA);
 };
return "";
}
public static String  _txtcopias_textchanged(String _old,String _new) throws Exception{
// Stores the new text as the copies count sent in the next F message.
_txtcopiasstarted = _new;
return "";
}
}
