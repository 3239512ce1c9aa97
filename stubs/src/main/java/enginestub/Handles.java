package enginestub;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the engine, not the engine: the table of handles. The engine hands its objects to
 * the Java side as longs; here each object gets a non-zero long, and the natives look it up.
 */
public final class Handles {
	private static final Map<Long, Object> OBJECTS = new HashMap<Long, Object>();
	private static long last = 0;

	private Handles() {
	}

	/**
	 * Stores an object.
	 *
	 * @param object the stand-in object
	 * @return its new handle, never 0
	 */
	public static synchronized long put(Object object) {
		OBJECTS.put(++last, object);
		return last;
	}

	/**
	 * Looks an object up.
	 *
	 * @param handle the handle
	 * @param type the type the object must have
	 * @return the object behind the handle
	 * @throws IllegalArgumentException when the handle holds no object of that type
	 */
	public static synchronized <T> T get(long handle, Class<T> type) {
		Object object = OBJECTS.get(handle);
		if (!type.isInstance(object)) {
			throw new IllegalArgumentException("No " + type.getSimpleName() + " behind handle " + handle);
		}
		return type.cast(object);
	}
}
