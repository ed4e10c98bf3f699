// Stand-in for the data binding library's ViewDataBinding, written for this project: holds the root and fills each
// public View field of the binding class with the view whose id is the field's name in snake case (tvName: tv_name).
package android.databinding;

import android.view.View;

import java.lang.reflect.Field;

public class ViewDataBinding {

	private final View root;

	public ViewDataBinding(View root) {
		this.root = root;
		String pkg = root.getContext().getPackageName();
		for (Field f : getClass().getFields()) {
			if (View.class.isAssignableFrom(f.getType())) {
				String id = f.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
				try {
					f.set(this, root.findViewById(root.getResources().getIdentifier(id, "id", pkg)));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public View getRoot() {
		return root;
	}

	/** The setters of the binding classes apply their values at once, so nothing waits here. */
	public void executePendingBindings() {
	}
}
