/*
 * Stand-in for material-cab 0.1's MaterialCab (not served by any registry here; only 1.3.1 and
 * 2.x are, a Kotlin API without these members). start puts a Toolbar with the menu in the place of
 * the ViewStub attachId; item clicks go to the callback; finish hides it.
 */
package com.afollestad.materialcab;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class MaterialCab {
    public interface Callback {
        boolean onCabCreated(MaterialCab cab, Menu menu);

        boolean onCabItemClicked(MenuItem item);

        boolean onCabFinished(MaterialCab cab);
    }

    private final AppCompatActivity context;
    private final int attachId;
    private int menuRes;
    private int backgroundColorRes;
    private Toolbar toolbar;
    private Callback callback;
    private boolean active;

    public MaterialCab(AppCompatActivity context, int attachId) {
        this.context = context;
        this.attachId = attachId;
    }

    public MaterialCab setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public MaterialCab setBackgroundColorRes(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    /** The first start replaces the ViewStub with a Toolbar of the same id; later ones reuse it. */
    public MaterialCab start(Callback callback) {
        this.callback = callback;
        View attach = context.findViewById(attachId);
        if (attach instanceof Toolbar) {
            toolbar = (Toolbar) attach;
        } else {
            ViewGroup parent = (ViewGroup) attach.getParent();
            int index = parent.indexOfChild(attach);
            toolbar = new Toolbar(context);
            toolbar.setId(attachId);
            parent.removeViewAt(index);
            parent.addView(toolbar, index, attach.getLayoutParams());
        }
        toolbar.getMenu().clear();
        toolbar.inflateMenu(menuRes);
        if (backgroundColorRes != 0) toolbar.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
        toolbar.setOnMenuItemClickListener(callback::onCabItemClicked);
        toolbar.setVisibility(View.VISIBLE);
        active = true;
        callback.onCabCreated(this, toolbar.getMenu());
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public void finish() {
        toolbar.setVisibility(View.GONE);
        active = false;
        callback.onCabFinished(this);
    }
}
