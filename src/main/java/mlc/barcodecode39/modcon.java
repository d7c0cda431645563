/*
 * Android screen that keeps a list of saved connections (name, IP, port, password) and can scan
 * the device's Wi-Fi subnet for machines listening on port 755. The lifecycle methods at the top
 * build one process-wide BA, wait for the first layout pass, then raise the handlers below
 * (globals, activity_create, activity_resume) and route menu, key and permission callbacks to
 * them. Saved entries live in connections.txt under main's path and are mirrored, row for row, in
 * _listcon and the list view. The scan is a chain of callbacks sharing static state: PingTimer
 * picks the next host, Socket1_Connected sends a request, and either AStreamss_NewData or
 * TimerWait handles the answer before PingTimer is enabled again.
 */
package mlc.barcodecode39;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * Only one instance is meant to be live at a time: mostCurrent points at the resumed instance, and
 * the static fields below outlive any single instance for the whole process.
 */
public class modcon extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; every handler below reaches its views
	 * through this field rather than through an instance reference.
	 */
	public static modcon mostCurrent; 
	/**
	 * False until WaitForLayout sees a non-zero layout width; reset in each onCreate so a new
	 * instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first afterFirstLayout of the process finishes; it decides whether
	 * onCreate builds processBA and is passed to activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher built once in onCreate; the timers and the socket are bound to
	 * it rather than to an activity instance.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak link to a paused but unfinished instance, so a later onCreate can finish that stale
     * instance; cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * _tname, _tip, _tport and _tpassword mirror the four text fields (updated by the TextChanged
     * handlers and the list click) and survive activity recreation, so activity_resume can refill
     * the new fields.
     */
    public static String _tname = "";
    public static String _tip = "";
    public static String _tport = "";
    public static String _tpassword = "";
    /**
     * Stream pair over _socket1 used to send the request and receive the reply during a scan;
     * opened once and reused.
     */
    public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreamss = null;
    /**
     * Scan-step timer (100 ms); each tick tries one host and disables itself, and the connect or
     * reply callbacks enable it again to move on.
     */
    public static anywheresoftware.b4a.objects.Timer _pingtimer = null;
    /**
     * Reply timeout (3000 ms) started after the request is sent; if no reply has cleared _ipwait
     * by then, the user is asked for the password.
     */
    public static anywheresoftware.b4a.objects.Timer _timerwait = null;
    /**
     * Address still waiting for a reply; cleared when a reply arrives or the attempt ends, and
     * compared with _ipaddress in TimerWait_Tick.
     */
    public static String _ipwait = "";
    /**
     * Last host number tried, 0 meaning idle; PingTimer_Tick increments it before use, so hosts 1
     * to 255 are tried.
     */
    public static int _machinenode = 0;
    /**
     * True while a scan is running; activity_resume uses it to restart the pulsing status icon.
     */
    public static boolean _astarted = false;
    public static anywheresoftware.b4a.objects.SocketWrapper _socket1 = null;
    /**
     * Top offset of the toolbar and height of the status panel; set to 0 in both globals and
     * activity_create.
     */
    public static int _altopublicidad = 0;
    public static String _ipaddress = "";
    public static String _ipport = "";
    public static String _myip = "";
    /**
     * Octets of the device's Wi-Fi address; the first three form the subnet that is scanned.
     */
    public static String[] _ip = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.List _listcon = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listviewconexiones = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelherramientas = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelestado = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblestado = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelcon = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvascon = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtname = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtip = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtport = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtpassword = null;
public anywheresoftware.b4a.objects.AnimationWrapper _a1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnuevo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btguardar = null;
public anywheresoftware.b4a.objects.ButtonWrapper _bteliminar = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btwindows = null;
public anywheresoftware.b4a.objects.IME _imee = null;
public mlc.barcodecode39.main _main;
public mlc.barcodecode39.modplantillaconfig _modplantillaconfig;
public mlc.barcodecode39.http _http;
public mlc.barcodecode39.modsend _modsend;
public mlc.barcodecode39.modad _modad;
public mlc.barcodecode39.varios _varios;
public mlc.barcodecode39.serverservice _serverservice;
	/**
	 * Polls every 5 ms on the UI handler until the layout has a width, then pins its size and runs
	 * afterFirstLayout once; it gives up if the layout step already ran or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params so views added later are placed
			// against a fixed size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first creation in the process builds the shared BA and sets the device scale used
		// for dip conversion; later creations instead finish a stale paused instance.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "mlc.barcodecode39", "mlc.barcodecode39.modcon");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
				BA.LogInfo("Killing previous instance (modcon).");
				previous.finish();
			}
		}
		processBA.runHook("oncreate", this, null);
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		// Becomes current before layout so WaitForLayout, which reads mostCurrent, follows this
		// instance.
		mostCurrent = this;
		// Drops the link to the previous instance's BA until afterFirstLayout sets the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout waitForLayout = new WaitForLayout();
		// The layout wait is posted here only when startFromActivity returns true; the runnable is
		// also handed to the helper.
		if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true))
			BA.handler.postDelayed(waitForLayout, 5);
	}
	/**
	 * Builds the per-instance BA and activity wrapper, runs the globals and activity_create
	 * handlers, then the resume step; returns at once if another instance became current while
	 * waiting for layout.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "mlc.barcodecode39", "mlc.barcodecode39.modcon");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "mlc.barcodecode39.modcon", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Globals run before activity_create, which initializes and places the view wrappers that
        // globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (modcon) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create so recreation skips process-level setup and
		// activity_create gets false.
		isFirst = false;
		// Checked again because activity_create runs screen code; if this instance is no longer
		// current the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (modcon) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so a device below API 11 never has to
        // resolve it; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button only when a handler for it exists; reflection
            // keeps older platforms from resolving ActionBar, and failures are only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook returning true takes over menu creation entirely and the collected items are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // 1 is Android's SHOW_AS_ACTION_IF_ROOM, placing the item in the action
				        // bar when there is room.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item raises its event name in lower case with _click appended when selected.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // android.R.id.home is the action bar home button; it raises activity_actionbarhomeclick and
    // consumes the selection.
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
       // Raised only when a handler exists, so focus changes cost nothing otherwise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    } 
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return modcon.class;
	}
    /**
     * Cached results of subExists, looked up on the first key event and reused afterwards; null
     * means not yet checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 the back key is handled on a later handler pass and reported as consumed
			// at once, so the key press handler runs outside onKeyDown; other keys are handled
			// inline and fall through to the default when not consumed.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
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
		/**
		 * Raises activity_keypress with the key code; a null or true result consumes the key, and
		 * a false result for back finishes the activity, so back closes the screen unless the
		 * handler returns true.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as key press: a null or true result from activity_keyup consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it instead of the launch intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Null while the first layout is still pending, so no pause event is raised for a create
        // that never ran.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (modcon) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A pause without finishing records this instance so the next onCreate can finish it when
        // a new instance is created.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised here so it runs after the current lifecycle
        	// call; ResumeMessage drops it if another instance became current meanwhile.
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
			// Ignores the message when the instance that posted it is no longer current or has
			// been collected.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (modcon) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Forwards the result to processBA first, then passes the hook the request and result
		// codes without the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises activity_permissionresult once per permission; a grant result of 0 is
     * PackageManager.PERMISSION_GRANTED and any other value is reported as denied.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

/**
 * Runs main's initializeProcessGlobals by reflection through the package name; any failure is
 * rethrown unchecked, which stops the create.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        
    }

/**
 * Builds the whole screen in code: a toolbar of four buttons, the four entry fields, the
 * connection list and a hidden status panel with a pulsing icon, then loads saved connections. On
 * the first create of the process it also looks up the storage path and initializes the two scan
 * timers.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
int _i = 0;
String[] _data = null;
if (_firsttime) { 
mostCurrent._varios._buscarpath(mostCurrent.activityBA);
// Timers are bound to processBA and initialized only on the first create of the process; later
// creates reuse them.
_pingtimer.Initialize(processBA,"PingTimer",(long) (100));
_timerwait.Initialize(processBA,"TimerWait",(long) (3000));
 };
_altopublicidad = (int) (0);
mostCurrent._imee.Initialize("");
try {
// A failure to read the Wi-Fi address leaves an empty string, and the split below then yields no
// usable octets.
mostCurrent._myip = mostCurrent._main._server.GetMyWifiIP();
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
mostCurrent._myip = "";
 };
mostCurrent._myip = mostCurrent._myip.replace(".",",");
mostCurrent._ip = mostCurrent.__c.Regex.Split(",",mostCurrent._myip);
mostCurrent._panelherramientas.Initialize(mostCurrent.activityBA,"");
// The toolbar spans the full width at top _altopublicidad, with the height main gives for it.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelherramientas.getObject()),(int) (0),_altopublicidad,mostCurrent._activity.getWidth(),mostCurrent._main._altopanelherramientas);
mostCurrent._panelherramientas.setColor(mostCurrent.__c.Colors.RGB((int) (202),(int) (202),(int) (202)));
mostCurrent._btnuevo.Initialize(mostCurrent.activityBA,"BtNuevo");
// Buttons are squares of main's button height, 5 dip apart: button n (from 0) starts at 5 dip
// times (n+1) plus n button heights. With 40 px buttons at scale 1 the left edges are 5, 50, 95
// and 140.
mostCurrent._panelherramientas.AddView((android.view.View)(mostCurrent._btnuevo.getObject()),mostCurrent.__c.DipToCurrent((int) (5)),mostCurrent.__c.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btnuevo.setBackground((android.graphics.drawable.Drawable)(mostCurrent._varios._statelistdrawabler(mostCurrent.activityBA,"Nuevo.png").getObject()));
mostCurrent._btguardar.Initialize(mostCurrent.activityBA,"BtGuardar");
mostCurrent._panelherramientas.AddView((android.view.View)(mostCurrent._btguardar.getObject()),(int) (mostCurrent.__c.DipToCurrent((int) (10))+mostCurrent._main._altoboton),mostCurrent.__c.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btguardar.setBackground((android.graphics.drawable.Drawable)(mostCurrent._varios._statelistdrawabler(mostCurrent.activityBA,"Guardar.png").getObject()));
mostCurrent._bteliminar.Initialize(mostCurrent.activityBA,"BtEliminar");
mostCurrent._panelherramientas.AddView((android.view.View)(mostCurrent._bteliminar.getObject()),(int) (mostCurrent.__c.DipToCurrent((int) (15))+mostCurrent._main._altoboton*2),mostCurrent.__c.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._bteliminar.setBackground((android.graphics.drawable.Drawable)(mostCurrent._varios._statelistdrawabler(mostCurrent.activityBA,"Eliminar.png").getObject()));
mostCurrent._btwindows.Initialize(mostCurrent.activityBA,"BtWindows");
mostCurrent._panelherramientas.AddView((android.view.View)(mostCurrent._btwindows.getObject()),(int) (mostCurrent.__c.DipToCurrent((int) (20))+mostCurrent._main._altoboton*3),mostCurrent.__c.DipToCurrent((int) (5)),mostCurrent._main._altoboton,mostCurrent._main._altoboton);
mostCurrent._btwindows.setBackground((android.graphics.drawable.Drawable)(mostCurrent._varios._statelistdrawabler(mostCurrent.activityBA,"Windows.png").getObject()));
mostCurrent._listviewconexiones.Initialize(mostCurrent.activityBA,"ListViewConexiones");
mostCurrent._txtname.Initialize(mostCurrent.activityBA,"TxtName");
mostCurrent._txtip.Initialize(mostCurrent.activityBA,"TxtIp");
mostCurrent._txtport.Initialize(mostCurrent.activityBA,"TxtPort");
mostCurrent._txtpassword.Initialize(mostCurrent.activityBA,"TxtPassword");
// portrait: fields stacked full width; landscape: fields on the left, list on the right
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,(boolean)(mostCurrent._activity.getWidth()<mostCurrent._activity.getHeight()))) {
// Each field is 40 dip tall and 43 dip below the previous one; at scale 1 with offset 0 and a 50
// px toolbar the fields sit at 52, 95, 138 and 181, and the list runs from 224 to the bottom.
case 0: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._txtname.getObject()),(int) (0),(int) (_altopublicidad+mostCurrent._main._altopanelherramientas+mostCurrent.__c.DipToCurrent((int) (2))),mostCurrent._activity.getWidth(),mostCurrent.__c.DipToCurrent((int) (40)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._txtip.getObject()),(int) (0),(int) (mostCurrent._txtname.getTop()+mostCurrent.__c.DipToCurrent((int) (43))),mostCurrent._activity.getWidth(),mostCurrent.__c.DipToCurrent((int) (40)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._txtport.getObject()),(int) (0),(int) (mostCurrent._txtip.getTop()+mostCurrent.__c.DipToCurrent((int) (43))),mostCurrent._activity.getWidth(),mostCurrent.__c.DipToCurrent((int) (40)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._txtpassword.getObject()),(int) (0),(int) (mostCurrent._txtport.getTop()+mostCurrent.__c.DipToCurrent((int) (43))),mostCurrent._activity.getWidth(),mostCurrent.__c.DipToCurrent((int) (40)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._listviewconexiones.getObject()),(int) (0),(int) (mostCurrent._txtpassword.getTop()+mostCurrent.__c.DipToCurrent((int) (43))),mostCurrent._activity.getWidth(),(int) (mostCurrent._activity.getHeight()-(mostCurrent._txtpassword.getTop()+mostCurrent.__c.DipToCurrent((int) (43)))));
 break; }
default: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._txtname.getObject()),(int) (0),(int) (_altopublicidad+mostCurrent._main._altopanelherramientas),mostCurrent.__c.DipToCurrent((int) (188)),mostCurrent.__c.DipToCurrent((int) (40)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._txtip.getObject()),(int) (0),(int) (mostCurrent._txtname.getTop()+mostCurrent.__c.DipToCurrent((int) (43))),mostCurrent.__c.DipToCurrent((int) (188)),mostCurrent.__c.DipToCurrent((int) (40)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._txtport.getObject()),(int) (0),(int) (mostCurrent._txtip.getTop()+mostCurrent.__c.DipToCurrent((int) (43))),mostCurrent.__c.DipToCurrent((int) (188)),mostCurrent.__c.DipToCurrent((int) (40)));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._txtpassword.getObject()),(int) (0),(int) (mostCurrent._txtport.getTop()+mostCurrent.__c.DipToCurrent((int) (43))),mostCurrent.__c.DipToCurrent((int) (188)),mostCurrent.__c.DipToCurrent((int) (40)));
// The fields are 188 dip wide and the list starts at 190 dip, running to the right edge and from
// the toolbar to the bottom.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._listviewconexiones.getObject()),mostCurrent.__c.DipToCurrent((int) (190)),(int) (_altopublicidad+mostCurrent._main._altopanelherramientas),(int) (mostCurrent._activity.getWidth()-mostCurrent.__c.DipToCurrent((int) (190))),(int) (mostCurrent._activity.getHeight()-_altopublicidad-mostCurrent._main._altopanelherramientas));
 break; }
}
;
// Semi-transparent background, alpha 100 of 255.
mostCurrent._listviewconexiones.setColor(mostCurrent.__c.Colors.ARGB((int) (100),(int) (255),(int) (246),(int) (220)));
mostCurrent._listviewconexiones.setScrollingBackgroundColor(mostCurrent.__c.Colors.Transparent);
// Styles the shared single-line row layout, so every row added later uses white sans-serif text.
_lb = mostCurrent._listviewconexiones.getSingleLineLayout().Label;
_lb.setTextColor(mostCurrent.__c.Colors.White);
_lb.setTypeface(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.SANS_SERIF,mostCurrent.__c.Typeface.STYLE_NORMAL));
mostCurrent._txtname.setTypeface(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.SANS_SERIF,mostCurrent.__c.Typeface.STYLE_NORMAL));
mostCurrent._txtname.setTextColor(mostCurrent.__c.Colors.Black);
mostCurrent._txtname.setTextSize((float) (16));
mostCurrent._txtname.setHint(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (45)));
mostCurrent._txtname.setHintColor(mostCurrent.__c.Colors.RGB((int) (128),(int) (128),(int) (128)));
mostCurrent._txtip.setTypeface(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.SANS_SERIF,mostCurrent.__c.Typeface.STYLE_NORMAL));
mostCurrent._txtip.setTextColor(mostCurrent.__c.Colors.Black);
mostCurrent._txtip.setTextSize((float) (16));
mostCurrent._txtip.setHint("IP");
mostCurrent._txtip.setHintColor(mostCurrent.__c.Colors.RGB((int) (128),(int) (128),(int) (128)));
mostCurrent._txtport.setTypeface(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.SANS_SERIF,mostCurrent.__c.Typeface.STYLE_NORMAL));
mostCurrent._txtport.setTextColor(mostCurrent.__c.Colors.Black);
mostCurrent._txtport.setTextSize((float) (16));
mostCurrent._txtport.setHint(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (46)));
mostCurrent._txtport.setHintColor(mostCurrent.__c.Colors.RGB((int) (128),(int) (128),(int) (128)));
// The port field accepts digits only, and unlike the other fields it has no comma check in its
// TextChanged handler.
mostCurrent._txtport.setInputType(mostCurrent._txtport.INPUT_TYPE_NUMBERS);
mostCurrent._txtpassword.setTypeface(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.SANS_SERIF,mostCurrent.__c.Typeface.STYLE_NORMAL));
mostCurrent._txtpassword.setTextColor(mostCurrent.__c.Colors.Black);
mostCurrent._txtpassword.setTextSize((float) (16));
mostCurrent._txtpassword.setHint(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (47)));
mostCurrent._txtpassword.setHintColor(mostCurrent.__c.Colors.RGB((int) (128),(int) (128),(int) (128)));
mostCurrent._txtpassword.setPasswordMode(mostCurrent.__c.True);
mostCurrent._txtname.setColor(mostCurrent.__c.Colors.White);
mostCurrent._txtip.setColor(mostCurrent.__c.Colors.White);
mostCurrent._txtport.setColor(mostCurrent.__c.Colors.White);
mostCurrent._txtpassword.setColor(mostCurrent.__c.Colors.White);
// each saved line is "name,ip,port,password"
if (mostCurrent.__c.File.Exists(mostCurrent._main._mipath,"connections.txt")) { 
// Loads each file line as one item; _listcon keeps the full lines and the list view shows name and
// IP in the same order, which the list click relies on.
mostCurrent._listcon = mostCurrent.__c.File.ReadList(mostCurrent._main._mipath,"connections.txt");
if (mostCurrent._listcon.getSize()>0) { 
mostCurrent._listviewconexiones.Clear();
{
final int step43 = 1;
final int limit43 = (int) (mostCurrent._listcon.getSize()-1);
for (_i = (int) (0) ; (step43 > 0 && _i <= limit43) || (step43 < 0 && _i >= limit43); _i = ((int)(0 + _i + step43))  ) {
_data = mostCurrent.__c.Regex.Split(",",BA.ObjectToString(mostCurrent._listcon.Get(_i)));
mostCurrent._listviewconexiones.AddSingleLine((java.lang.CharSequence)(_data[(int) (0)]+" - "+_data[(int) (1)]));
 }
};
 };
 };
mostCurrent._panelestado.Initialize(mostCurrent.activityBA,"");
// The status panel sits at the bottom with height _altopublicidad and stays hidden until a scan
// starts.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelestado.getObject()),(int) (0),(int) (mostCurrent._activity.getHeight()-_altopublicidad),mostCurrent._activity.getWidth(),_altopublicidad);
mostCurrent._panelestado.setBackground((android.graphics.drawable.Drawable)(mostCurrent._varios._gradient(mostCurrent.activityBA,(int) (0)).getObject()));
mostCurrent._panelestado.setVisible(mostCurrent.__c.False);
mostCurrent._panelcon.Initialize(mostCurrent.activityBA,"");
// A 48 dip icon panel whose canvas PanelConColor draws the yellow or green state image on.
mostCurrent._panelestado.AddView((android.view.View)(mostCurrent._panelcon.getObject()),mostCurrent.__c.DipToCurrent((int) (1)),mostCurrent.__c.DipToCurrent((int) (1)),mostCurrent.__c.DipToCurrent((int) (48)),mostCurrent.__c.DipToCurrent((int) (48)));
mostCurrent._canvascon.Initialize((android.view.View)(mostCurrent._panelcon.getObject()));
mostCurrent._lblestado.Initialize(mostCurrent.activityBA,"");
// The label sits right of the icon and shows the address being tried.
mostCurrent._panelestado.AddView((android.view.View)(mostCurrent._lblestado.getObject()),mostCurrent.__c.DipToCurrent((int) (50)),mostCurrent.__c.DipToCurrent((int) (10)),(int) (mostCurrent._panelestado.getWidth()-mostCurrent.__c.DipToCurrent((int) (10))),(int) (mostCurrent._panelestado.getHeight()-mostCurrent.__c.DipToCurrent((int) (10))));
mostCurrent._lblestado.setTextColor(mostCurrent.__c.Colors.White);
mostCurrent._lblestado.setTypeface(mostCurrent.__c.Typeface.CreateNew(mostCurrent.__c.Typeface.SANS_SERIF,mostCurrent.__c.Typeface.STYLE_BOLD));
mostCurrent._lblestado.setTextSize((float) (20));
// The animation scales the icon from full size to nothing around its centre over 500 ms, repeating
// without end and reversing each time, so the icon pulses while a scan runs; its object is also
// kept in the Windows button's tag.
if (mostCurrent._a1.IsInitialized()==mostCurrent.__c.False) { 
mostCurrent._a1.InitializeScaleCenter(mostCurrent.activityBA,"",(float) (1),(float) (1),(float) (0),(float) (0),(android.view.View)(mostCurrent._panelcon.getObject()));
mostCurrent._btwindows.setTag((Object)(mostCurrent._a1.getObject()));
mostCurrent._a1.setDuration((long) (500));
mostCurrent._a1.setRepeatCount((int) (-1));
mostCurrent._a1.setRepeatMode(mostCurrent._a1.REPEAT_REVERSE);
 };
return "";
}
/**
 * Only a pause closed by the user stops the scan: timers off, socket and streams closed, host
 * counter reset; a pause for recreation leaves the process-level scan state running.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerwait.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_socket1.Close();
_astreamss.Close();
_machinenode = (int) (0);
mostCurrent._panelestado.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Restarts the pulse if a scan was running and refills the fields from the process-level copies,
 * which keeps typed values across recreation.
 */
public static String  _activity_resume() throws Exception{
if (_astarted==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._a1.Start((android.view.View)(mostCurrent._panelcon.getObject()));
 };
mostCurrent._txtname.setText(BA.ObjectToCharSequence(_tname));
mostCurrent._txtip.setText(BA.ObjectToCharSequence(_tip));
mostCurrent._txtport.setText(BA.ObjectToCharSequence(_tport));
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(_tpassword));
return "";
}
/**
 * Any stream error ends the scan completely, with the same reset as answering No after a match.
 */
public static String  _astreamss_error() throws Exception{
_socket1.Close();
_astreamss.Close();
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerwait.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_machinenode = (int) (0);
mostCurrent._panelestado.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._a1.Stop((android.view.View)(mostCurrent._panelcon.getObject()));
_astarted = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Handles the reply to the request sent in Socket1_Connected. A complete reply whose marker, as
 * read by _mid from position 1 for 4 characters, equals Pmaq stops the reply timeout, clears
 * _ipwait so TimerWait_Tick does nothing, stores the machine as a connection and asks whether to
 * keep scanning.
 */
public static String  _astreamss_newdata(byte[] _buffer) throws Exception{
String _q = "";
String[] _data = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _asteriscos = null;
int _i = 0;
int _iid = 0;
try {
// ISO-8859-1 maps every byte to one character, so any byte sequence decodes.
_q = mostCurrent.__c.BytesToString(_buffer,(int) (0),_buffer.length,"ISO-8859-1");
// answer of a found machine to the "M<EOF>" request: its name and password
if (_q.endsWith("<EOF>")) { 
switch (BA.switchObjectToInt(mostCurrent._varios._mid(mostCurrent.activityBA,_q,(int) (1),(int) (4)),"Pmaq")) {
case 0: {
_timerwait.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_ipwait = "";
_q = _q.replace("<EOF>","");
// The text after the marker is split on commas: the first field is used as the name and the second
// as the password, while the IP is the scanned address and the port is the literal 755.
_data = mostCurrent.__c.Regex.Split(",",mostCurrent._varios._mid(mostCurrent.activityBA,_q,(int) (5),(int) (_q.length()-4)));
try {
mostCurrent._txtname.setText(BA.ObjectToCharSequence(_data[(int) (0)]));
mostCurrent._txtip.setText(BA.ObjectToCharSequence(_ipaddress));
mostCurrent._txtport.setText(BA.ObjectToCharSequence("755"));
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(_data[(int) (1)]));
// Saved before the dialog, so the entry is kept whichever answer is chosen.
_save();
 } 
       catch (Exception e18) {
			processBA.setLastException(e18);
anywheresoftware.b4a.keywords.Common.Log(mostCurrent.__c.LastException(mostCurrent.activityBA).getMessage());
 };
// Builds one asterisk per password character for the confirmation text; a 6-character password
// shows six asterisks.
_asteriscos = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_asteriscos.Initialize();
{
final int step6 = 1;
final int limit6 = (int) (mostCurrent._txtpassword.getText().length());
for (_i = (int) (1) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_asteriscos.Append("*");
 }
};
_iid = mostCurrent.__c.Msgbox2(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (58))+"\n"+mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (59))+" : "+_data[(int) (0)]+"\nIP : "+_ipaddress+"\nPort : 755\n"+mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (47))+" : "+_asteriscos.ToString()+"\n\n"+mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (60))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (61))),"Yes","","No",(android.graphics.Bitmap)(mostCurrent.__c.Null),mostCurrent.activityBA);
// Yes: the icon returns to yellow, this connection is closed and the ping timer resumes from the
// next host number; the break leaves the switch before the reset below.
if (_iid==mostCurrent.__c.DialogResponse.POSITIVE) { 
_panelconcolor("yellow");
_socket1.Close();
_astreamss.Close();
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 break; };
// No: the scan ends and all scan state is reset.
_socket1.Close();
_astreamss.Close();
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerwait.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_ipwait = "";
_machinenode = (int) (0);
mostCurrent._panelestado.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._a1.Stop((android.view.View)(mostCurrent._panelcon.getObject()));
_astarted = anywheresoftware.b4a.keywords.Common.False;
 break; }
}
;
 };
 } 
       catch (Exception e29) {
			// Any error while handling the reply is only logged, and the scan state stays as it
			// was.
			processBA.setLastException(e29);
anywheresoftware.b4a.keywords.Common.Log(mostCurrent.__c.LastException(mostCurrent.activityBA).getMessage());
 };
return "";
}
/**
 * Deletes the saved entry whose name equals the name field (both trimmed), after a confirmation.
 * The search does not stop at a match, so with duplicate names the last one is removed.
 */
public static String  _bteliminar_click() throws Exception{
int _i = 0;
int _j = 0;
String _mtit = "";
String[] _data = null;
int _result = 0;
// An empty list is initialized if nothing was loaded, so the search below finds nothing and no
// dialog is shown.
if (mostCurrent._listcon.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._listcon.Initialize();};
_i = (int) (-1);
{
final int step9 = 1;
final int limit9 = (int) (mostCurrent._listcon.getSize()-1);
for (_j = (int) (0) ; (step9 > 0 && _j <= limit9) || (step9 < 0 && _j >= limit9); _j = ((int)(0 + _j + step9)) ) {
_data = mostCurrent.__c.Regex.Split(",",BA.ObjectToString(mostCurrent._listcon.Get(_j)));
if ((_data[(int) (0)]).trim().equals(mostCurrent._txtname.getText().trim())) { 
_i = _j;};
 }
};
if (_i>-1) { 
_mtit = mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (37))+" ?";
_result = mostCurrent.__c.Msgbox2(BA.ObjectToCharSequence(_mtit),BA.ObjectToCharSequence(""),"Yes",mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (15)),"No",mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),"Question.png").getObject(),mostCurrent.activityBA);
if (_result==mostCurrent.__c.DialogResponse.POSITIVE) { 
// After removal the list view is rebuilt from _listcon so its rows and the list indexes stay
// aligned.
mostCurrent._listcon.RemoveAt(_i);
mostCurrent._listviewconexiones.Clear();
{
final int step17 = 1;
final int limit17 = (int) (mostCurrent._listcon.getSize()-1);
for (_j = (int) (0) ; (step17 > 0 && _j <= limit17) || (step17 < 0 && _j >= limit17); _j = ((int)(0 + _j + step17)) ) {
_data = mostCurrent.__c.Regex.Split(",",BA.ObjectToString(mostCurrent._listcon.Get(_j)));
mostCurrent._listviewconexiones.AddSingleLine((java.lang.CharSequence)(_data[(int) (0)]+" - "+_data[(int) (1)]));
 }
};
// An empty list deletes connections.txt instead of writing an empty file; a failed delete is only
// logged.
if (mostCurrent._listcon.getSize()==0) { 
try {
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._mipath,"connections.txt");
 } 
       catch (Exception e29) {
			processBA.setLastException(e29);
anywheresoftware.b4a.keywords.Common.Log(mostCurrent.__c.LastException(mostCurrent.activityBA).getMessage());
 };
 }else {
mostCurrent.__c.File.WriteList(mostCurrent._main._mipath,"connections.txt",mostCurrent._listcon);
 };
mostCurrent._txtname.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtip.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtport.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(""));
mostCurrent.__c.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (52))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (49))),mostCurrent.activityBA);
 };
 };
return "";
}
/**
 * Long clicks on the toolbar buttons only show a translated message box.
 */
public static String  _bteliminar_longclick() throws Exception{
mostCurrent.__c.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (37))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (49))),mostCurrent.activityBA);
return "";
}
/**
 * Hides the keyboard only when main reports no hardware keyboard, then saves only if all four
 * trimmed fields are non-empty; otherwise a message is shown and nothing changes.
 */
public static String  _btguardar_click() throws Exception{
if (mostCurrent._main._keyboardpresent==mostCurrent.__c.False) { 
mostCurrent._imee.HideKeyboard(mostCurrent.activityBA);};
if ((mostCurrent._txtname.getText().trim()).equals("") == false && (mostCurrent._txtip.getText().trim()).equals("") == false && (mostCurrent._txtport.getText().trim()).equals("") == false && (mostCurrent._txtpassword.getText().trim()).equals("") == false) { 
_save();
mostCurrent.__c.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (51))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (49))),mostCurrent.activityBA);
}else {
mostCurrent.__c.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (50))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (4))),mostCurrent.activityBA);
 };
return "";
}
public static String  _btguardar_longclick() throws Exception{
mostCurrent.__c.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (36))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (49))),mostCurrent.activityBA);
return "";
}
/**
 * Clears the fields and their process-level copies and focuses the name field; TimerWait_Tick also
 * calls it to start a fresh entry.
 */
public static String  _btnuevo_click() throws Exception{
mostCurrent._txtname.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtip.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtport.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtname.RequestFocus();
_tname = "";
_tip = "";
_tport = "";
_tpassword = "";
return "";
}
public static String  _btnuevo_longclick() throws Exception{
mostCurrent.__c.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (48))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (49))),mostCurrent.activityBA);
return "";
}
public static String  _btwindows_click() throws Exception{
if (mostCurrent._panelestado.getVisible()==mostCurrent.__c.False) { 
try {
mostCurrent._myip = mostCurrent._main._server.GetMyWifiIP();
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
mostCurrent._myip = "";
 };
// no Wi-Fi address: nothing to scan
if (mostCurrent._myip.equals("127.0.0.1") || mostCurrent._myip.equals("")) { 
mostCurrent.__c.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (53))+"\n"+mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (54))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (55))),mostCurrent.activityBA);
if (true) return "";
 };
mostCurrent._myip = mostCurrent._myip.replace(".",",");
mostCurrent._ip = mostCurrent.__c.Regex.Split(",",mostCurrent._myip);
mostCurrent._a1.Start((android.view.View)(mostCurrent._panelcon.getObject()));
_astarted = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._panelestado.setVisible(anywheresoftware.b4a.keywords.Common.True);
// Enabling the ping timer starts the chain: the first tick, 100 ms later, tries host 1 of the
// subnet.
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
// Stopping: both timers off, pending address cleared, socket and streams closed with errors only
// logged, counter reset and the status panel hidden.
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerwait.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_ipwait = "";
try {
_socket1.Close();
_astreamss.Close();
 } 
       catch (Exception e24) {
			processBA.setLastException(e24);
anywheresoftware.b4a.keywords.Common.Log(mostCurrent.__c.LastException(mostCurrent.activityBA).getMessage());
 };
_machinenode = (int) (0);
mostCurrent._panelestado.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._a1.Stop((android.view.View)(mostCurrent._panelcon.getObject()));
_astarted = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public static String  _btwindows_longclick() throws Exception{
mostCurrent.__c.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (56))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (49))),mostCurrent.activityBA);
return "";
}
/**
 * Recreates every per-instance view wrapper and resets the address strings; _ipport is set to 755
 * here and is the port every scan connects to.
 */
public static String  _globals() throws Exception{
_altopublicidad = 0;
mostCurrent._listcon = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._listviewconexiones = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._panelherramientas = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelestado = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblestado = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panelcon = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._canvascon = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._txtname = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtip = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtport = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtpassword = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ipaddress = "";
mostCurrent._ipport = "755";
mostCurrent._myip = "";
mostCurrent._ip = new String[0];
mostCurrent._a1 = new anywheresoftware.b4a.objects.AnimationWrapper();
mostCurrent._btnuevo = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btguardar = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._bteliminar = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btwindows = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._imee = new anywheresoftware.b4a.objects.IME();
return "";
}
/**
 * Copies the clicked entry into the fields and their process-level copies; position indexes
 * _listcon directly, which holds because the list view is always built from _listcon in order. An
 * empty list returns early.
 */
public static String  _listviewconexiones_itemclick(int _position,Object _value) throws Exception{
String[] _data = null;
if (mostCurrent._listcon.getSize()==0) { 
if (true) return "";};
// Fields 0 to 3 of a saved line are name, IP, port and password.
_data = mostCurrent.__c.Regex.Split(",",BA.ObjectToString(mostCurrent._listcon.Get(_position)));
mostCurrent._txtname.setText(BA.ObjectToCharSequence(_data[(int) (0)]));
mostCurrent._txtip.setText(BA.ObjectToCharSequence(_data[(int) (1)]));
mostCurrent._txtport.setText(BA.ObjectToCharSequence(_data[(int) (2)]));
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(_data[(int) (3)]));
_tname = _data[(int) (0)];
_tip = _data[(int) (1)];
_tport = _data[(int) (2)];
_tpassword = _data[(int) (3)];
return "";
}
/**
 * Called with yellow while a host is being tried and with green once its socket connects.
 */
public static String  _panelconcolor(String _col) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _mimagen = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_mimagen = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// The target rectangle is the icon panel's full size, so the image is stretched to fit it.
_mimagen.Initialize((int) (0),(int) (0),mostCurrent._panelcon.getWidth(),mostCurrent._panelcon.getHeight());
// draws the asset "<col>.png" over the whole status icon
_bmp = mostCurrent.__c.LoadBitmap(mostCurrent.__c.File.getDirAssets(),_col+".png");
mostCurrent._canvascon.DrawBitmap((android.graphics.Bitmap)(_bmp.getObject()),(android.graphics.Rect)(mostCurrent.__c.Null),(android.graphics.Rect)(_mimagen.getObject()));
// Invalidates the activity so the new drawing is shown.
mostCurrent._activity.Invalidate();
return "";
}
/**
 * One scan step. The timer disables itself first, so the next step happens only when a callback
 * enables it again; the host number goes up by one, and while below 256 the socket connects to
 * that address with a 5000 ms timeout.
 */
public static String  _pingtimer_tick() throws Exception{
_panelconcolor("yellow");
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// try the next host number of the local subnet
_machinenode = (int) (_machinenode+1);
if (_machinenode<256) { 
mostCurrent._ipaddress = mostCurrent._ip[(int) (0)]+"."+mostCurrent._ip[(int) (1)]+"."+mostCurrent._ip[(int) (2)]+"."+BA.NumberToString(_machinenode);
_ipwait = mostCurrent._ipaddress;
mostCurrent._panelestado.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblestado.setText(BA.ObjectToCharSequence("IP : "+mostCurrent._ipaddress+" Port : 755"));
if (_socket1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_socket1.Initialize("Socket1");};
// _ipport holds 755 as text; it is parsed as a double and cast to int.
_socket1.Connect(processBA,mostCurrent._ipaddress,(int) (Double.parseDouble(mostCurrent._ipport)),(int) (5000));
 }else {
// Past host 255 the scan ends with the same reset as stopping by hand.
_socket1.Close();
_astreamss.Close();
_machinenode = (int) (0);
mostCurrent._panelestado.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._a1.Stop((android.view.View)(mostCurrent._panelcon.getObject()));
_astarted = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Creates the process-level objects and clears the field copies; these live as long as the
 * process, unlike the wrappers made in _globals.
 */
public static String  _process_globals() throws Exception{
_tname = "";
_tip = "";
_tport = "";
_tpassword = "";
_astreamss = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_pingtimer = new anywheresoftware.b4a.objects.Timer();
_timerwait = new anywheresoftware.b4a.objects.Timer();
_ipwait = "";
_machinenode = (int) (0);
_astarted = anywheresoftware.b4a.keywords.Common.False;
_socket1 = new anywheresoftware.b4a.objects.SocketWrapper();
return "";
}
/**
 * Builds name,ip,port,password from the trimmed fields, merges it into _listcon, rebuilds the list
 * view and rewrites connections.txt.
 */
public static String  _save() throws Exception{
String _tt = "";
int _i = 0;
int _j = 0;
String[] _data = null;
_tt = mostCurrent._txtname.getText().trim()+","+mostCurrent._txtip.getText().trim()+","+mostCurrent._txtport.getText().trim()+","+mostCurrent._txtpassword.getText().trim();
// replace an entry with the same line or the same name, else append
if (mostCurrent._listviewconexiones.getSize()>0) { 
_j = (int) (0);
{
final int step6 = 1;
final int limit6 = (int) (mostCurrent._listcon.getSize()-1);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_data = mostCurrent.__c.Regex.Split(",",BA.ObjectToString(mostCurrent._listcon.Get(_i)));
if ((mostCurrent._listcon.Get(_i)).equals((Object)(_tt)) || (_data[(int) (0)]).trim().equals(mostCurrent._txtname.getText().trim())) { 
mostCurrent._listcon.Set(_i,(Object)(_tt));
_j = (int) (1);
 };
 }
};
if (_j==0) { 
mostCurrent._listcon.Add((Object)(_tt));};
 }else {
// When the list view is empty the list is reset and holds only the new line.
mostCurrent._listcon.Initialize();
mostCurrent._listcon.Add((Object)(_tt));
 };
mostCurrent._listviewconexiones.Clear();
{
final int step14 = 1;
final int limit14 = (int) (mostCurrent._listcon.getSize()-1);
for (_j = (int) (0) ; (step14 > 0 && _j <= limit14) || (step14 < 0 && _j >= limit14); _j = ((int)(0 + _j + step14)) ) {
_data = mostCurrent.__c.Regex.Split(",",BA.ObjectToString(mostCurrent._listcon.Get(_j)));
mostCurrent._listviewconexiones.AddSingleLine((java.lang.CharSequence)(_data[(int) (0)]+" - "+_data[(int) (1)]));
 }
};
mostCurrent.__c.File.WriteList(mostCurrent._main._mipath,"connections.txt",mostCurrent._listcon);
return "";
}
/**
 * Connect result for the current host. Success turns the icon green, opens the streams if needed,
 * sends the request and starts the 3000 ms reply timeout. Failure clears _ipwait and enables the
 * ping timer again, moving on to the next host.
 */
public static String  _socket1_connected(boolean _successful) throws Exception{
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_successful==anywheresoftware.b4a.keywords.Common.True) { 
_panelconcolor("green");
if (_astreamss.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// The streams are created on the first successful connection and reused for later hosts.
_astreamss.Initialize(processBA,_socket1.getInputStream(),_socket1.getOutputStream(),"AStreamss");};
if (_astreamss.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
// The request is written only when the streams are initialized.
_astreamss.Write("M<EOF>".getBytes("UTF8"));
 };
_timerwait.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_ipwait = "";
_socket1.Close();
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Runs 3000 ms after a request without a reply. If _ipwait still names the current address,
 * nothing cleared it, so the machine is offered as a connection named after its address plus -755
 * with port 755, and the user types the password.
 */
public static String  _timerwait_tick() throws Exception{
InputDialog _inp = null;
int _result = 0;
int _iid = 0;
int _i = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _asteriscos = null;
// the connected machine did not answer in time: ask the user for its password
if (_ipwait.equals(mostCurrent._ipaddress)) { 
_inp = new InputDialog();
try {
// Clears the fields first so nothing from a previous entry remains.
_btnuevo_click();
_timerwait.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._txtname.setText(BA.ObjectToCharSequence(mostCurrent._ipaddress+"-755"));
mostCurrent._txtip.setText(BA.ObjectToCharSequence(mostCurrent._ipaddress));
mostCurrent._txtport.setText(BA.ObjectToCharSequence("755"));
// Waits for the user's answer to the input dialog before going on.
_result = _inp.Show(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (57)),mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (47)),"Ok","","",mostCurrent.activityBA,(android.graphics.Bitmap)(mostCurrent.__c.Null));
if (_result==mostCurrent.__c.DialogResponse.POSITIVE) { 
// A non-empty password is saved and the user chooses whether to continue, as in AStreamss_NewData;
// an empty one shows a message, ends the scan and focuses the password field.
if (_inp.getInput().length()>0) { 
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(_inp.getInput()));
_asteriscos = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_asteriscos.Initialize();
{
final int step15 = 1;
final int limit15 = (int) (mostCurrent._txtpassword.getText().length());
for (_i = (int) (1) ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = ((int)(0 + _i + step15)) ) {
_asteriscos.Append("*");
 }
};
_save();
_iid = mostCurrent.__c.Msgbox2(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (58))+"\n"+mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (59))+" : "+mostCurrent._ipaddress+"-755"+"\n"+"IP"+" : "+mostCurrent._ipaddress+"\nPort : 755\n"+mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (47))+" : "+_asteriscos.ToString()+"\n\n"+mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (60))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (61))),"Yes","","No",(android.graphics.Bitmap)(mostCurrent.__c.Null),mostCurrent.activityBA);
// Yes closes this connection and continues from the next host; No ends the scan.
if (_iid==mostCurrent.__c.DialogResponse.POSITIVE) { 
_panelconcolor("yellow");
_socket1.Close();
_astreamss.Close();
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_socket1.Close();
_astreamss.Close();
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerwait.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_ipwait = "";
_machinenode = (int) (0);
mostCurrent._panelestado.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._a1.Stop((android.view.View)(mostCurrent._panelcon.getObject()));
_astarted = anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
mostCurrent.__c.Msgbox(BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (62))),BA.ObjectToCharSequence(mostCurrent._varios._traducir(mostCurrent.activityBA,(int) (49))),mostCurrent.activityBA);
_socket1.Close();
_astreamss.Close();
_pingtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerwait.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_ipwait = "";
_machinenode = (int) (0);
mostCurrent._panelestado.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._a1.Stop((android.view.View)(mostCurrent._panelcon.getObject()));
_astarted = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._txtpassword.RequestFocus();
 };
 };
 } 
       catch (Exception e35) {
			// Any error in this step is only logged.
			processBA.setLastException(e35);
anywheresoftware.b4a.keywords.Common.Log(mostCurrent.__c.LastException(mostCurrent.activityBA).getMessage());
 };
 };
return "";
}
public static String  _txtip_textchanged(String _old,String _new) throws Exception{
// a comma would break the saved "name,ip,port,password" line
if (_new.endsWith(",")) { 
mostCurrent._txtip.setText(BA.ObjectToCharSequence(_old));};
// Stored after the possible revert, so _tip holds the accepted text.
_tip = mostCurrent._txtip.getText();
return "";
}
public static String  _txtname_textchanged(String _old,String _new) throws Exception{
if (_new.endsWith(",")) { 
mostCurrent._txtname.setText(BA.ObjectToCharSequence(_old));};
// Same rule as the IP field: a trailing comma is undone before the copy is stored.
_tname = mostCurrent._txtname.getText();
return "";
}
public static String  _txtpassword_textchanged(String _old,String _new) throws Exception{
if (_new.endsWith(",")) { 
mostCurrent._txtpassword.setText(BA.ObjectToCharSequence(_old));};
// Same rule for the password: a trailing comma is undone before the copy is stored.
_tpassword = mostCurrent._txtpassword.getText();
return "";
}
public static String  _txtport_textchanged(String _old,String _new) throws Exception{
// No comma check here; the numeric input type set in activity_create limits this field to digits.
_tport = mostCurrent._txtport.getText();
return "";
}
}
