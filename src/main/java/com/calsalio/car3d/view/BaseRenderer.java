/*
 * Adapts the GLSurfaceView renderer callbacks to three abstract hooks: creation runs setupGl and
 * then saves the EGL config statically, size changes run resize, and each frame runs drawFrame.
 */
package com.calsalio.car3d.view;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseRenderer implements GLSurfaceView.Renderer{
	public static EGLConfig eglConfig;
	public abstract void drawFrame(GL10 gl);
	public abstract void resize(GL10 gl,int width,int height);
	public abstract void setupGl(GL10 gl);
	@Override
    public void onDrawFrame(GL10 gl){
        drawFrame(gl);
    }
	@Override
    public void onSurfaceChanged(GL10 gl,int width,int height){
        Log.w(this.getClass().getName(),"SurfaceChanged called");
        resize(gl,width,height);
    }
	@Override
    public void onSurfaceCreated(GL10 gl,EGLConfig config){
        Log.w(this.getClass().getName(),"surfaceCreated called");
        setupGl(gl);
        // This is saved after setupGl returns, so setupGl still sees the previous surface's
        // config, or null on the first creation.
        eglConfig=config;
    }
}
