/*
 * Shows a vertical list of other apps, built by MoreAppsAdapter from AppUtils.getAppList, with a
 * back image that closes the screen.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldaro.urdudictionaryoffline.AppUtils;
import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.adapter.MoreAppsAdapter;

public class MoreAppsActivity extends AppCompatActivity {

    private RecyclerView appsList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        appsList = findViewById(R.id.recyclerStatus);

        // The list is fetched once in onCreate and does not change while the screen is open.
        MoreAppsAdapter adapter = new MoreAppsAdapter(this,AppUtils.getAppList(this));

        appsList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        appsList.setAdapter(adapter);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
