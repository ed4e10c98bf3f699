// Stand-in for the data binding library's DataBindingUtil, written for this project: inflates the layout and hands
// it to the binding class that the layout's root names in its android:tag (a plain ViewDataBinding when none).
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

	public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
		View root = activity.getLayoutInflater().inflate(layoutId, (ViewGroup) activity.findViewById(android.R.id.content), false);
		activity.setContentView(root);
		return bind(root);
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(layoutId, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@SuppressWarnings("unchecked")
	public static <T extends ViewDataBinding> T bind(View root) {
		Object name = root.getTag();
		try {
			if (name == null) {
				return (T) new ViewDataBinding(root);
			}
			return (T) Class.forName(name.toString()).getConstructor(View.class).newInstance(root);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no binding class " + name, e);
		}
	}
}
