/*
 * Prints whether JSONArray is assignable to java.util.Collection, that is, whether it implements
 * it.
 */
import java.util.Collection;

import net.minidev.json.JSONArray;

public class Test {

	public static void main(String[] args) {
		System.out.println(Collection.class.isAssignableFrom(JSONArray.class));
	}

}
