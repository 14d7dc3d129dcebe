/*
 * Screen listing log entries. onCreate inflates the layout, asks for external storage read and
 * write access when either is missing, closes on the back button, and fills a RecyclerView with a
 * LogRvAdapter and a themed divider. The permission dialog's outcome comes back to
 * onRequestPermissionsResult, which matches it by PERMISSION_CODE and shows a toast if access is
 * still missing.
 */
package com.qx.gamepadspace.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.adapter.LogRvAdapter;

import app.popup.SimpleDividerDecoration;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;

import me.jessyan.autosize.internal.CancelAdapt;

public class LogActivity extends Activity implements CancelAdapt {

    public RecyclerView recyclerView;

    /**
     * Request code for the storage dialog; onRequestPermissionsResult ignores results carrying any
     * other code, so both places must see this value.
     */
    public int PERMISSION_CODE = 1111;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log);

        recyclerView = findViewById(R.id.list_view);

        // Both permissions are requested together whenever either is missing, e.g. read granted
        // but write denied still asks for both in one dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_CODE);
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Objects.requireNonNull(LogActivity.this);
            }
        });

        // Reverse layout is off, so the first adapter item is drawn at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        layoutManager.setOrientation(1);

        SimpleDividerDecoration itemDecorator = new SimpleDividerDecoration(this, 1);
        Drawable drawable = getResources().getDrawable(R.drawable.divider_01, this.getTheme());
        // With a null divider the method throws before any layout manager or adapter is attached,
        // so the list is never shown.
        if (drawable != null) {
            itemDecorator.divider = drawable;
            recyclerView.addItemDecoration(itemDecorator);

            recyclerView.setLayoutManager(layoutManager);
            // Its constructor is protected: an anonymous subclass of it.
            recyclerView.setAdapter(new LogRvAdapter() {});
            // Returning here keeps the successful path away from the throw below.
            return;
        }
        throw new IllegalArgumentException("Drawable cannot be null.");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant state is checked again instead of reading grantResults, so the toast shows
        // whenever either permission is still missing after the dialog.
        if (requestCode == PERMISSION_CODE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请允许存储权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
