/*
 * Shows a rotating 3D vehicle model using the options passed in from the previous screen, so the
 * player can preview render settings before saving them. onCreate reads the options from the
 * intent extras, sets up the GL view and renderer, and starts LoadViewTask, which builds the
 * worlds, camera, textures and models off the UI thread and then sets loaded. MyRenderer draws
 * only while loaded is true and neither stop nor pause is set. The first instance to finish
 * loading stores itself in the static master, and later instances copy all of its fields by
 * reflection instead of reloading. Leaving through Back, Save or the pause dialog sets
 * clear_memory, so onStop frees the GL resources, clears master and finishes.
 */
package com.brilevel.tractorpulling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.AAConfigChooser;
import com.threed.jpct.util.MemoryHelper;
import com.threed.jpct.util.Overlay;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class OptionsTestActivity extends Activity {

	/**
	 * Holds the first instance that finished loading. While it is non-null, onCreate copies its
	 * fields and LoadViewTask skips the full load; onStop sets it back to null when clear_memory
	 * is set.
	 */
	private static OptionsTestActivity master = null;

	private GLSurfaceView mGLView;
	private MyRenderer renderer = null;
	private FrameBuffer fb = null;
	private World world = null;
	private World overlay_world = null;
	private Light sun = null;
	private GLSLShader shader = null;
	float PI = (float) Math.PI;
	final Context context = this;
	private Camera cam;
	Overlay cam_zoom;
	private Resources res;

	Object3D vehicle;
	Object3D vehicle_wheels;
	ZipInputStream zis;

	private SQLiteAdapter mySQLiteAdapter;
	String raw_sql_string;

	/**
	 * These options act as flags: OpenGL_Option 2 selects GLES 2 and any other value selects the
	 * GLES 1.x path, while the Use_ and Show_ fields count as on only when equal to 1.
	 */
	int Volume;
	int OpenGL_Option;
	int Use_AntiAliasing;
	int Use_Shaders;
	int Use_Specular;
	int Show_FPS;
	String Profile_Name;

	AGLFont font;
	Paint paint;
	private ProgressDialog progressDialog;
	/**
	 * loaded is set by LoadViewTask once models and shader settings are in place; stop is set by
	 * the Back and Save buttons so no further frames are drawn.
	 */
	private boolean loaded;
	private boolean stop;

	private boolean pause = false;
	private long startTime = System.nanoTime();
	private float deltaTime = 0;
	/**
	 * fps counts frames drawn in the current one-second window; fps_updated keeps the last
	 * completed window's count for the on-screen display.
	 */
	int fps_updated;
	int fps;

	/**
	 * Set by every path that leaves for another screen; onStop releases resources only when it is
	 * true, so an ordinary pause keeps them.
	 */
	boolean clear_memory = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Copying runs before the extras are read, so the option fields from the intent overwrite
		// the master's values while its world, models and framebuffer are kept.
		if (master != null) {
			copy(master);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options_test);

		mySQLiteAdapter = new SQLiteAdapter(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Volume = extras.getInt("Volume");
			OpenGL_Option = extras.getInt("OpenGL_Option");
			Use_AntiAliasing = extras.getInt("Use_AntiAliasing");
			Use_Shaders = extras.getInt("Use_Shaders");
			Use_Specular = extras.getInt("Use_Specular");
			Show_FPS = extras.getInt("Show_FPS");
			Profile_Name = extras.getString("Profile_Name");
		}

		// copy also brought over the master's loaded and stop values; loaded becomes true again
		// only when LoadViewTask finishes, which also reapplies the shader and specular settings.
		loaded = false;
		stop = false;
		// The copied pause belongs to the master, which was paused when this instance started.
		pause = false;

		mGLView = null;
		mGLView = (GLSurfaceView) findViewById(R.id.GLview);
		// With OpenGL_Option 2 a GLES 2 context is requested, and Use_AntiAliasing 1 adds the jPCT
		// anti-aliasing config chooser; otherwise the default GLES 2 config is used.
		if (OpenGL_Option == 2) {
			mGLView.setEGLContextClientVersion(2);

			if (Use_AntiAliasing == 1) {
				mGLView.setEGLConfigChooser(new AAConfigChooser(mGLView));
			}
		} else {
			// GLES 1.x: pick a config with a 16-bit depth buffer
			mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
				@Override
				public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
					int attributes[] = { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
					EGLConfig[] configs = new EGLConfig[1];
					int[] result = new int[1];
					// Only the first config EGL returns is used.
					egl.eglChooseConfig(display, attributes, configs, 1, result);
					return configs[0];
				}
			});

		}
		renderer = new MyRenderer();
		mGLView.setRenderer(renderer);

		// The renderer draws nothing until this task sets loaded.
		new LoadViewTask().execute();

		Logger.log("onCreate");
	}

	@Override
	protected void onPause() {
		Logger.log("onPause");
		super.onPause();
		if (mGLView != null) {
			mGLView.onPause();
			// onResume checks this flag to show the pause dialog after the app comes back.
			pause = true;
		}
	}

	@Override
	protected void onResume() {
		Logger.log("onResume");
		super.onResume();
		if (mGLView != null) {
			mGLView.onResume();

			// pause stays true until Resume is pressed, so the scene is frozen behind the dialog;
			// Main Menu sets clear_memory so onStop tears everything down.
			if (pause) {
				new AlertDialog.Builder(OptionsTestActivity.this).setTitle("Paused")
						.setPositiveButton("Resume", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								pause = false;
								dialog.cancel();
							}
						}).setNegativeButton("Main Menu", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								clear_memory = true;
								Intent intent = new Intent(context, MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(intent);
							}
						}).show();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.log("onStop");

		if (clear_memory) {
			// Textures are flushed and objects removed from both worlds before the framebuffer is
			// freed; clearing master makes the next instance load everything again, and finish
			// removes this activity.
			TextureManager.getInstance().flush();

			world.removeAll();
			overlay_world.removeAll();

			fb.freeMemory();
			fb.dispose();

			mGLView = null;
			renderer = null;
			world = null;
			overlay_world = null;

			vehicle.clearObject();
			vehicle_wheels.clearObject();

			vehicle = null;
			vehicle_wheels = null;

			mySQLiteAdapter = null;
			raw_sql_string = null;

			cam = null;
			res = null;
			sun = null;
			shader = null;
			cam_zoom = null;
			master = null;
			zis = null;
			paint = null;
			font = null;
			progressDialog = null;

			OpenGL_Option = 0;
			Use_Shaders = 0;

			finish();
			System.gc();
			fb = null;
			clear_memory = false;
		}
	}

	// Copies every declared field from an earlier instance so loaded resources are reused
	private void copy(Object src) {
		try {
			Logger.log("Copying data from master Activity!");
			// Only fields declared in this class are copied, not those inherited from Activity.
			// Object references are copied as they are, so both instances point at the same world,
			// models and framebuffer; any reflection failure is rethrown unchecked.
			Field[] fs = src.getClass().getDeclaredFields();
			for (Field f : fs) {
				f.setAccessible(true);
				f.set(this, f.get(src));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void options_test_back_press(View view) {
		// stop halts drawing at once, and clear_memory makes onStop release resources after
		// OptionsActivity takes over.
		clear_memory = true;
		stop = true;

		Intent intent = new Intent(context, OptionsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	public void options_test_save_press(View view) {
		clear_memory = true;
		stop = true;
		mySQLiteAdapter.openToWrite();
		// The UPDATE has no WHERE clause, so it applies to every row of Player_Details. Single
		// quotes in Profile_Name are doubled so the name stays inside its SQL string literal; for
		// example a'b is written as a''b.
		raw_sql_string = "UPDATE Player_Details SET Volume = '" + Volume + "', OpenGL_Option = '"
				+ OpenGL_Option + "', Use_AntiAliasing = '" + Use_AntiAliasing + "', Use_Shaders = '"
				+ Use_Shaders + "', Use_Specular = '" + Use_Specular + "', Show_FPS = '" + Show_FPS
				+ "', Profile_Name ='" + (Profile_Name == null ? null : Profile_Name.replace("'", "''")) + "'";
		mySQLiteAdapter.execSQL(raw_sql_string);
		mySQLiteAdapter.close();
		Toast.makeText(this, "Settings Saved", Toast.LENGTH_LONG).show();

		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		// The back key is consumed and opens the same pause dialog as onResume; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pause = true;

			new AlertDialog.Builder(OptionsTestActivity.this).setTitle("Paused")
					.setPositiveButton("Resume", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							pause = false;
							dialog.cancel();
						}
					}).setNegativeButton("Main Menu", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							clear_memory = true;
							Intent intent = new Intent(context, MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
						}
					}).show();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// The last argument makes the dialog non-cancelable, so the user waits until
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(OptionsTestActivity.this, "Loading...",
					"Loading test model, please wait...", false, false);
		}

		protected Void doInBackground(Void... params) {
			synchronized (this) {
				// The full load runs only without a master; with one, the copied world and models
				// are reused and only the shader and specular settings below are applied.
				if (master == null) {
					Logger.log("Loading resources");

					world = new World();
					overlay_world = new World();

					world.setAmbientLight(100, 100, 100);

					sun = new Light(world);
					sun.setIntensity(175, 175, 175);
					sun.setPosition(SimpleVector.create(50, -200, -80));

					res = getResources();

					TextureManager.getInstance().addTexture("cam_zoom",
							new Texture(res.openRawResource(R.raw.cam_zoom), true));
					// The overlay covers the screen rectangle from (32,32) to (96,64) and lives in
					// overlay_world, which onDrawFrame draws after the main scene.
					cam_zoom = new Overlay(overlay_world, 32, 32, 96, 64, "cam_zoom");
					cam_zoom.setDepth(10.0f);
					cam_zoom.setTransparency(255);

					TextureManager.getInstance().addTexture("tread",
							new Texture(res.openRawResource(R.raw.tread)));

					// Each model is a serialized jPCT object stored as the first entry of a zip in
					// the raw resources; getNextEntry positions the stream at that entry before
					// loading.
					zis = new ZipInputStream(res.openRawResource(R.raw.vehicle_51));
					try {
						zis.getNextEntry();
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
					vehicle = Loader.loadSerializedObject(zis);
					world.addObject(vehicle);

					zis = new ZipInputStream(res.openRawResource(R.raw.wheel_51));
					try {
						zis.getNextEntry();
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
					vehicle_wheels = Loader.loadSerializedObject(zis);
					world.addObject(vehicle_wheels);

					// Parenting the wheels to the vehicle makes the vehicle's rotation in
					// onDrawFrame move the wheels too.
					vehicle_wheels.addParent(vehicle);

					world.buildAllObjects();
					world.compileAllObjects();

					vehicle.strip();
					vehicle_wheels.strip();

					cam = world.getCamera();

					// The camera starts at the vehicle centre, faces along +z with up vector
					// (0,-1,0), and then moves out 15 units so the model is in view.
					cam.setPosition(vehicle.getCenter());
					cam.setOrientation(SimpleVector.create(0, 0, 1), SimpleVector.create(0, -1, 0));
					cam.moveCamera(Camera.CAMERA_MOVEOUT, 15);

					paint = new Paint();
					paint.setTypeface(Typeface.create((String) null, Typeface.BOLD));
					paint.setTextSize(32);
					paint.setAntiAlias(true);

					font = new AGLFont(paint);

					MemoryHelper.compact();

					if (master == null) {
						Logger.log("Saving master Activity!");
						master = OptionsTestActivity.this;
					}
					
				}
				// Runs on every load, including when the master's objects are reused, so a changed
				// shader option takes effect in the preview.
				if (Use_Shaders == 1) {
					shader = new GLSLShader(Loader.loadTextFile(res
							.openRawResource(R.raw.vertexshader_offset)),
							Loader.loadTextFile(res.openRawResource(R.raw.fragmentshader_offset)));
					vehicle.setShader(shader);
					shader.setStaticUniform("invRadius", 0.0005f);
				}else{
					vehicle.setShader(null);
				}
				
				if (Use_Specular == 1) {
					vehicle.setSpecularLighting(true);
				} else {
					vehicle.setSpecularLighting(false);
				}
				
				if (Use_Specular == 1){
					vehicle_wheels.setSpecularLighting(true);
				}else{
					vehicle_wheels.setSpecularLighting(false);
				}
				
				// Set last, so the renderer never draws before the shader and specular settings
				// are applied.
				loaded = true;
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
		}
	}

	class MyRenderer implements GLSurfaceView.Renderer {
		private long time = System.currentTimeMillis();

		public MyRenderer() {
		}

		/**
		 * The framebuffer is rebuilt on each size change; the GLES 2 constructor takes no GL
		 * object, while the GLES 1.x one wraps gl.
		 */
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			Logger.log("onSurfaceChanged");
			if (fb != null) {
				fb.dispose();
			}
			if (OpenGL_Option == 2) {
				fb = new FrameBuffer(w, h);
			} else {
				fb = new FrameBuffer(gl, w, h);
			}
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			Logger.log("onSurfaceCreated");
		}

		public void onDrawFrame(GL10 gl) {

			// The time is measured on every call, even when nothing is drawn, so the rotation does
			// not jump after a pause.
			deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			if (!stop && fb != null && !pause && loaded) {

				// This turns at 2π/10 radians per second, one turn every 10 s; at 60 fps each
				// frame adds about 0.0105 rad.
				vehicle.rotateY((2 * PI) / 10 * deltaTime);

				fb.clear(RGBColor.WHITE);
				world.renderScene(fb);
				world.draw(fb);

				// Clearing depth only keeps the overlay on top of the 3D scene.
				fb.clearZBufferOnly();

				overlay_world.renderScene(fb);
				overlay_world.draw(fb);

				if (Show_FPS == 1) {
					font.blitString(fb, Integer.toString(fps_updated) + " FPS", 0, 100, 255,
							RGBColor.RED);
				}

				fb.display();

				// Once 1000 ms have passed, the frame count is published and reset, so the
				// displayed figure lags by up to a second.
				if (System.currentTimeMillis() - time >= 1000) {
					Logger.log(fps + "fps");
					fps_updated = fps;
					fps = 0;
					time = System.currentTimeMillis();
				}
				fps++;
			}
		}
	}
}
