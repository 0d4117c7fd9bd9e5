package com.brilevel.tractorpulling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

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

public class ViewModelActivity extends Activity {
	// Main OpenGL activity variables
		private static ViewModelActivity master = null; // Stores all variables - To save re-loading everything back in from resources on pausing
		private GLSurfaceView mGLView; //OpenGL surface declared
	    private MyRenderer renderer = null; //OpenGL renderer to render surface
	    private FrameBuffer fb = null; //3D model framebuffer object
	    private World world; //3D model world object
	 
	    private World overlay_world = null; //Overlay world onscreen display object
	    
	    private Light sun = null; //Lightening for 3D models
	    
	    Object3D vehicle, vehicle_wheels; //3D models object to hold model and model wheels
	    
	    private GLSLShader shader = null; //Shaders object
	    
	    private Camera cam; //Camera object to help view 3D model
	    
	    private Resources res; //Application resources
		
	    int OpenGL_Option, Use_AntiAliasing, Use_Shaders, Use_Specular, Show_FPS; //OpenGL Settings variables
	    String Profile_Name;
	    int Vehicle_ID; //Current vehicle to be loaded
	    String Texture; //Current texture to be loaded as skin
	    int resID; //Application resource ID to be loaded
	    ZipInputStream zis; //Zip stream used to load the 3D models
	    
	    AGLFont font; //OpenGL onscreen surface font Object
	    
	    float PI = (float) Math.PI; //Calculated PI for rotating 3D models
	    
	    final Context context = this; //Activity context
	    
	    private boolean loaded; //Has model been loaded yet?
		private boolean stop; //Don't render?
		private boolean pause = false; //Pause screen?
		private long startTime = System.nanoTime(); //When rendering started
		private float deltaTime = 0; //Total time between frames
		
		private SQLiteAdapter mySQLiteAdapter; //SQLite database adapter object to interface to SQLite database
		
		Overlay cam_zoom;
		
		private ProgressDialog progressDialog;
		
		private Cursor cursor; //Create a SQLite query Cursor object
		String raw_sql_string; //SQLite Query string for building Cursor object
		
		Paint paint;
		
		int fps;
		int fps_updated;
		
		boolean clear_memory = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Set the screen to fullscreen without a title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Keep phone screen on when on this Activity.
		
		// Runs before super.onCreate so the fields of the fully loaded earlier instance are in
		// place; the loading task then skips rebuilding the world and models.
		if (master != null) copy(master);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_model);
		
		mySQLiteAdapter = new SQLiteAdapter(this); //Create the SQLAdapter object to interface with the database
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			// Stays 0 when no extras are passed.
			Vehicle_ID = extras.getInt("Vehicle_ID"); //Get Vehicle_ID from previous activity
		}
		// A master that holds another vehicle's models is dropped with its textures, so the
		// loading task loads this vehicle and saves this instance as master.
		if (master != null && master.Vehicle_ID != Vehicle_ID) {
			TextureManager.getInstance().flush();
			master = null;
		}
		
		//Open up database to read the database
		mySQLiteAdapter = new SQLiteAdapter(this); //Create an instance of the class - must do this and always pass context to constructor!
		mySQLiteAdapter.openToRead(); 
		
		raw_sql_string = "SELECT * FROM Player_Details"; //SQL Query String to return all rows and columns of Player_Details
		cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null); //Call SQLAdapter rawQuery function to run SQL query and store resulting rows/columns in Cursor object
		// Player_Details must hold at least one row; with an empty result the column reads that
		// follow have no row to read.
		cursor.moveToFirst(); //Move to first row in Cursor object
		
		OpenGL_Option = cursor.getInt(cursor.getColumnIndex("OpenGL_Option")); //Get current OpenGL preference from first row
		Use_AntiAliasing = cursor.getInt(cursor.getColumnIndex("Use_AntiAliasing")); //Get current AntiAliasing preference from first row
		Use_Shaders = cursor.getInt(cursor.getColumnIndex("Use_Shaders")); //Get current Shaders preference from first row
		Use_Specular = cursor.getInt(cursor.getColumnIndex("Use_Specular")); //Get current Specular preference from first row
		Show_FPS = cursor.getInt(cursor.getColumnIndex("Show_FPS")); //Show FPS option from first row
		
		cursor.close();
		
		// The vehicle must exist and be owned, or the cursor is empty and reading Texture fails.
		raw_sql_string = "SELECT * FROM Vehicle_Details WHERE Owned = 1 AND Vehicle_ID = '"+Vehicle_ID+"'"; //Retrieve only selected vehicle details if it is owned
		cursor = mySQLiteAdapter.rawQuery(raw_sql_string, null);
		cursor.moveToFirst();
		
		Texture = cursor.getString(cursor.getColumnIndex("Texture")); //Get currently equipped texture for selected vehicle
		
		cursor.close();
		
		mySQLiteAdapter.close();
	
		loaded = false; //Model has not yet loaded
		stop = false; //Do Not pause rendering - it is the first time the Activity is being loaded.
		pause = false; //The pause copied from the paused master does not hold for this new instance.
		
		//Initialise OpenGL surface with Renderer from the OpenGL surface declared in the XML layout
		 mGLView = null;
		 mGLView = (GLSurfaceView) findViewById(R.id.GLview);
		    // Antialiasing applies only with the GLES 2.0 context.
		    if (OpenGL_Option == 2) { mGLView.setEGLContextClientVersion(2);
                          if (Use_AntiAliasing == 1) mGLView.setEGLConfigChooser(new AAConfigChooser(mGLView)); //Initiate AntiAliasing
		    }
			else {	   mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {
			    public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay display) {
			    // Asks only for a 16-bit depth buffer and takes the first matching config.
			    int[] configSpec = new int[] {EGL10.EGL_DEPTH_SIZE,  16, EGL10.EGL_NONE};
			    EGLConfig[] eglConfigs = new EGLConfig[1];
			    int[] configCount = new int[1];
			    egl10.eglChooseConfig(display, configSpec, eglConfigs, 1, configCount);

			    return eglConfigs[0];
			      }
			    });
			}
			    
			renderer = new MyRenderer();
			mGLView.setRenderer(renderer); //Set the customised custom OpenGL renderer we are going to use
	    
	    new LoadViewTask().execute();
	    
	    Logger.log("onCreate");
	}
	
	@Override
	protected void onPause() {
		Logger.log("onPause");
		super.onPause();
		if (mGLView != null) {
			mGLView.onPause();
			pause = true;
		}
	}
	
	@Override
	protected void onResume() {
		Logger.log("onResume");
		super.onResume();
		if (mGLView != null) {
			mGLView.onResume();
                    // Only after a real pause is the Paused dialog shown; rendering stays halted
                    // until Resume clears pause.
                    if (pause) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Paused").setPositiveButton("Resume", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    pause = false;
                                    dialog.cancel();
                                }
                            }).setNegativeButton("Main Menu", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    clear_memory = true;
                                    stop = true;
                                    Intent intent = new Intent(context, MainActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                }
                            });

		            AlertDialog alert = builder.create();
		            alert.show();
                    }
                }
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Logger.log("onStop");
		
		// Set only when the user leaves for the main menu or goes back; a plain stop keeps
		// everything so master can be reused.
		if (clear_memory) {
			TextureManager tm = TextureManager.getInstance(); //Get the default texture manager instance for this context
			// Textures and world contents are released before the framebuffer and references are
			// dropped.
			tm.flush(); //Delete all textures so they can be cleanly reloaded later if required
			
			world.removeAll();
			
			overlay_world.removeAll();
			                         
			fb.freeMemory(); //Free video memory used by framebuffer
			fb.dispose();
			
			//Destroy object instances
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
	        // Clearing master makes the next onCreate load everything from resources again.
	        master = null;
	        zis = null;
	        paint = null;
	        font = null;
	        progressDialog = null; 
	        OpenGL_Option = 0;
	        Use_Shaders = 0;
			
			finish();
			System.gc(); //Manually call the java garbage collector so it gets rid of all objects that have been purged.
			
			 fb = null;
			 
			 clear_memory = false;
		}
	}
	
	/**
	 * Copies every declared field of src onto this instance by reflection, including private ones;
	 * any reflection failure is rethrown unchecked so onCreate stops.
	 */
	private void copy(Object src) {
	    try {
	      Logger.log("Copying data from master Activity!");
	      Field[] fs = src.getClass().getDeclaredFields();
	      for (Field f : fs) {
	        f.setAccessible(true);
	        f.set(this, f.get(src));
	      }
	    } catch (Exception e) {
	      throw new RuntimeException(e);
	    }
	  }
	
	/**
	 * Cleanup itself happens in onStop, driven by clear_memory.
	 */
	public void view_model_back_press(View view) { 
        clear_memory = true;
       this.stop = true;
		finish();
    }
	
	/**
	 * The activity is not finished here; onStop finishes it because clear_memory is set.
	 */
	public void main_menu_press(View view) {
		clear_memory = true;
		stop = true;
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result = true;

	    switch (keyCode) {
	      // Back is consumed and shows the pause dialog instead of leaving.
	      case KeyEvent.KEYCODE_BACK:
	    	  pause = true;
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("Paused").setPositiveButton("Resume", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                  pause = false;
	                dialog.cancel();
	            }
	        }).setNegativeButton("Main Menu", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
                        // Main Menu from this dialog also frees resources when this activity
                        // stops.
                        clear_memory = true;
	                Intent intent = new Intent(context, MainActivity.class);
	                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	                startActivity(intent);
	            }
	        });

            AlertDialog alert = builder.create();
            alert.show();
	        break;
	      default:
	        result = super.onKeyDown(keyCode, event);
	        break;
	    }

	    return result;
	  }
	
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

    	@Override
         protected void onPreExecute() {
             // Not cancelable, so the user waits until onPostExecute dismisses it.
             progressDialog = ProgressDialog.show(ViewModelActivity.this, "Loading...", "Loading model, please wait...", false, false);
         }
    @Override
    protected Void doInBackground(Void... params) {
            synchronized (this) {
    	// Only the first instance builds the world, textures and models; later instances reuse
    	// what copy() brought over from master.
    	if (master == null) {
    	Logger.log("Loading resources");
    	
    	//Create the 3D environment to view the model and create a blank onscreen bitmap overlay
		world = new World();
		overlay_world = new World();
		
        world.setAmbientLight(100, 100, 100); //Set lightening of model
		sun = new Light(world); //Create the sun to lighten the 3D model
		sun.setIntensity(175, 175, 175);
		sun.setPosition(SimpleVector.create(50,-200,-80));
		
		 res = getResources();
		 TextureManager.getInstance().addTexture("cam_zoom", new Texture(res.openRawResource(R.raw.cam_zoom), true));
	     // Overlay spans screen pixels 32,32 to 96,64.
	     cam_zoom = new Overlay(overlay_world, 32, 32, 96, 64, "cam_zoom");
	     cam_zoom.setDepth(10);
	     cam_zoom.setTransparency(255);
		 
		 TextureManager.getInstance().addTexture("tread", new Texture(res.openRawResource(R.raw.tread)));
	     // Inside the new expression the name resolves to the jPCT Texture class, while
	     // Texture.length() reads the String field of the same name; a skin is loaded only when
	     // that name is longer than two characters.
	     if (Texture.length() > 2) {
	    	 resID = res.getIdentifier(Texture, "raw", ViewModelActivity.this.context.getPackageName()); //Get current texture to be loaded
			 TextureManager.getInstance().addTexture(Texture, new Texture(res.openRawResource(resID))); //Add texture to system to be applied to 3D model
	     }
		 
	     // Model and wheel resources are named vehicle_<ID> and wheel_<ID>; each is a zip whose
	     // first entry is the serialized object.
	     resID = res.getIdentifier("vehicle_"+Integer.toString(ViewModelActivity.this.Vehicle_ID), "raw", ViewModelActivity.this.context.getPackageName()); //Get current vehicle 3D model to be loaded
		    zis = new ZipInputStream(res.openRawResource(resID)); //Open up vehicle 3D model zip archive file
			try {
				  zis.getNextEntry(); //Move to the first entry of the archive
			    } catch (IOException e) {
					throw new RuntimeException(e);
				}
			vehicle = Loader.loadSerializedObject(zis); //Load vehicle 3D model
			
			 if (Use_Shaders==1) {
				 shader = new GLSLShader(Loader.loadTextFile(res.openRawResource(R.raw.vertexshader_offset)), Loader.loadTextFile(res.openRawResource(R.raw.fragmentshader_offset))); 
				 vehicle.setShader(shader);	
				 shader.setStaticUniform("invRadius", 0.0005f);
			 }
			 
			 if (Use_Specular == 1) vehicle.setSpecularLighting(true); //Enable rendering of the specular lighting on the 3D model
			 else vehicle.setSpecularLighting(false); //Disable rendering of the specular lighting on the 3D model
			 vehicle.setCulling(false);
			 
			 world.addObject(vehicle); //Load 3D model into the model world
			    
			 resID = res.getIdentifier("wheel_"+Integer.toString(ViewModelActivity.this.Vehicle_ID), "raw", ViewModelActivity.this.context.getPackageName()); //Get current vehicle 3D model wheels to be loaded
		     zis = new ZipInputStream(res.openRawResource(resID)); //Open up vehicle 3D model zip archive file
				try {
					  zis.getNextEntry(); //Move to the first entry of the archive
				    } catch (IOException e) {
						throw new RuntimeException(e);
					}
			 
			 vehicle_wheels = Loader.loadSerializedObject(zis); //Load vehicle wheels 3D model
			 vehicle_wheels.setCulling(false);
			 world.addObject(vehicle_wheels); //Add wheels to world
			 // Parenting makes the wheels follow the body's rotateY while spinning on their own
			 // axis.
			 vehicle_wheels.addParent(vehicle);
			 
			 //Build the 3D Model
			 world.buildAllObjects();
			 // Objects must be built and compiled before strip() below drops their build data.
			 world.compileAllObjects();
			 
			 vehicle.strip();
			 vehicle_wheels.strip();
		     
			 cam = world.getCamera(); //Position camera
		     // Camera starts at the model centre and is then pushed 15 units out along its view
		     // direction.
		     cam.setPosition(vehicle.getCenter());
		     cam.setOrientation(SimpleVector.create(0,0,1), SimpleVector.create(0,-1,0)); //Set camera origin and orientation
		     cam.moveCamera(Camera.CAMERA_MOVEOUT, 15); //Move camera away from model
		     
		     paint = new Paint();
		     // A null family selects the default typeface, here in bold.
		     paint.setTypeface(Typeface.create((String)null, Typeface.BOLD));
		     paint.setTextSize(32);
		     paint.setAntiAlias(true);
		     font = new AGLFont(paint);
		     
			 //Reclaim all free memory space possible after loading the 3D models
		     MemoryHelper.compact();
		     
		     if (master == null) {
                  Logger.log("Saving master Activity!");
                  // Saved only after everything above has loaded, so a later copy never sees a
                  // half-built world.
                  master = ViewModelActivity.this;
			    }

    	}
		// Set on both paths, so rendering starts whether the models were just built or reused from
		// master.
		loaded = true;
		return null;
            }
    }
        
    
    @Override
 	    protected void onPostExecute(Void result) {
    	 progressDialog.dismiss();
    }
    }

	class MyRenderer implements GLSurfaceView.Renderer {
		private long time = System.currentTimeMillis();
		
	    
		public MyRenderer() {
			
		}

		public void onSurfaceChanged(GL10 gl, int w, int h) {
			Logger.log("onSurfaceChanged"); 
			// The surface can change size more than once; the old buffer is released before a new
			// one is created.
			if (fb != null) {
				fb.dispose();
			}
			// Option 2 uses a GLES 2.0 context, whose FrameBuffer constructor takes no GL10.
			if (OpenGL_Option == 2) fb = new FrameBuffer(w, h); //Create GL2.0 FrameBuffer
			else fb = new FrameBuffer(gl, w, h); //Create GL1.0 FrameBuffer
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			Logger.log("onSurfaceCreated"); 
		}

		public void onDrawFrame(GL10 gl) {
			// Nanoseconds to seconds. startTime advances on every frame, rendered or not, so
			// frames skipped while paused are not added to the next rotation step.
			deltaTime = (System.nanoTime() - startTime) / 1000000000f; //Calculate the time between frames ideal for reducing changes in object movements on slower devices for their resource limits and more usable on faster devices.
    		startTime = System.nanoTime();
			
			// onPause sets pause, so the first frame after resuming, with its large deltaTime,
			// draws nothing until Resume is pressed.
			if (!stop && fb != null && !pause && loaded) {
				// Full turn every 10 seconds: at 60 fps deltaTime is about 0.0167, giving 2π/10 ×
				// 0.0167 ≈ 0.0105 radians per frame.
				vehicle.rotateY((PI*2)/10*deltaTime);
				
				// Converts 2/15 of a turn per second (48 degrees) to radians and negates it, so
				// the wheels roll opposite to the positive Z rotation, one turn every 7.5 seconds.
				vehicle_wheels.rotateAxis(vehicle_wheels.getZAxis(), (((deltaTime * 2.0f)/(15)) * 360 * PI) / -180);
				
			fb.clear(RGBColor.WHITE); //Clear screen raster and set screen background to white
			world.renderScene(fb); //Render the 3D model world
			world.draw(fb);
			// Clearing only depth lets the overlay draw over the model without erasing it.
			fb.clearZBufferOnly(); //Clear framebuffer z-buffer and reset z-position
			overlay_world.renderScene(fb); //Render onsceen 2D bitmap overlays
			overlay_world.draw(fb);
			
			if (Show_FPS == 1) font.blitString(fb,  Integer.toString(fps_updated)+" FPS", 0, 100, 255, RGBColor.RED);
			
			fb.display(); //Display final 3D model buffer render to the screen.
			
      		// Once at least a second has passed, publishes the frame count for display and starts
      		// counting again.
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
