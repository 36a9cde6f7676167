// A stand-in for the GPU, not a renderer: a GL10 whose calls all run and draw nothing. Used by
// tests and the README's start example where no GL thread exists; the app never uses it.
package com.calsalio.car3d.stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class StubGL implements InvocationHandler {
	private int nextTexture = 1;

	private StubGL() {
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class }, new StubGL());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glGenTextures")) {
			// Fresh names 1, 2, 3 ... into an array at an offset or into a buffer.
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof int[]) {
					((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
				} else {
					IntBuffer buf = (IntBuffer) args[1];
					buf.put(buf.position() + i, nextTexture++);
				}
			}
			return null;
		}
		if (name.equals("glGetString") || name.equals("toString")) {
			return "StubGL";
		}
		if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		if (name.equals("equals")) {
			return proxy == args[0];
		}
		// Every other call, glGetError included, answers its type's default (GL10 returns only int
		// and String besides void).
		if (method.getReturnType() == int.class) {
			return 0;
		}
		return null;
	}
}
