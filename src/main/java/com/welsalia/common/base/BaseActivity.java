/*
 * Runs the template steps in onCreate and offers small helpers: a typed findViewById, static
 * screen launchers with optional extras, and the title bar's title and back arrow. setTitle and
 * setBack need a layout that contains tv_title and img_back.
 */
package com.welsalia.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welsalia.cesu.R;

/**
 * Base of every screen: sets the layout, then finds views, fills data and sets clicks.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any step finds views in it. Subclasses rely on this order:
        // views found in setView are used by setData and setClick.
        setContentView(setLayout());
        setView();
        setData();
        setClick();
    }

    protected abstract int setLayout();

    protected abstract void setView();

    protected abstract void setData();

    protected abstract void setClick();

    @SuppressWarnings("unchecked")
    protected <T extends View> T fvbi(int id) {
        return (T) findViewById(id);
    }

    protected static void toClass(Context context, Class<?> cls) {
        toClass(context, cls, null);
    }

    /**
     * Starts cls from the given context; a null bundle adds no extras.
     */
    protected static void toClass(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Fills the title bar's title.
     */
    protected void setTitle(String title) {
        ((TextView) fvbi(R.id.tv_title)).setText(title);
    }

    /**
     * The title bar's back arrow closes this screen.
     */
    protected void setBack() {
        fvbi(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
