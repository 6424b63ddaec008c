/*
 * Shows a search box plus eight feature labels filled from the server, and turns typed text or a
 * tapped label into a launch of SearchDetailsActivity carrying that text. The first feature load
 * runs with no view; the switch label reloads the features and passes itself to
 * ProgressDialogHelp.unEnabledView, and every callback except onResponse hands the same view back
 * to enabledView. One shared click listener routes every tap by view id. Cancel goes back,
 * starting MainActivity first when ActivityManager lists none.
 */
package com.my.lovebestapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.my.lovebestapplication.uihelp.ProgressDialogHelp;
import com.my.model.Feature;
import com.my.model.netgson.BaseGsonModel;
import com.my.modelhttpfunctions.SearchActivityHttpFunction;
import com.my.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Activity
 */
public class SearchActivity extends BaseActivity
{
    private TextView textViewCancel;
    private TextView textViewSwitch;
    private ImageView imageViewSearch;
    private EditText editTextSearch;
    /**
     * Fixed at eight slots; getFeatures fills them and the click listener reads them back by
     * index, so resizing means changing the layout ids, the copy limit and the switch cases
     * together.
     */
    private TextView[] textViewFeatures = new TextView[8];


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //初始化
        initAll();
    }

    @Override
    protected void initHandler()
    {
    }

    @Override
    protected void initUi()
    {
        textViewCancel     = (TextView) findViewById(R.id.textViewCancel);
        textViewSwitch     = (TextView)findViewById(R.id.textViewSwitch);
        imageViewSearch    = (ImageView)findViewById(R.id.imageViewSearch);
        editTextSearch     = (EditText)findViewById(R.id.editTextSearch);
        textViewFeatures[0] = (TextView)findViewById(R.id.textViewFeature1);
        textViewFeatures[1] = (TextView)findViewById(R.id.textViewFeature2);
        textViewFeatures[2] = (TextView)findViewById(R.id.textViewFeature3);
        textViewFeatures[3] = (TextView)findViewById(R.id.textViewFeature4);
        textViewFeatures[4] = (TextView)findViewById(R.id.textViewFeature5);
        textViewFeatures[5] = (TextView)findViewById(R.id.textViewFeature6);
        textViewFeatures[6] = (TextView)findViewById(R.id.textViewFeature7);
        textViewFeatures[7] = (TextView)findViewById(R.id.textViewFeature8);

        onClickListener();
    }

    @Override
    protected void initConfigUi()
    {

    }

    @Override
    protected void initHttp()
    {
        // Passing null means no view is handed to ProgressDialogHelp for this first load, unlike
        // the switch label's reload.
        getFeatures(null);
    }

    @Override
    protected void initOther()
    {

    }

    /**
     * 获取特色
     */
    private void getFeatures(final View view)
    {
        // Kept in the inherited progressDialog field so the callbacks below can pass it back to
        // enabledView together with the same view.
        progressDialog = ProgressDialogHelp.unEnabledView(this,view);

        // onResponse is left empty; all result handling happens in the error listener and the
        // three OnBaseGsonModelListener callbacks, each of which calls enabledView.
        SearchActivityHttpFunction.searchActivity_getFeatures(activityKey, this, new Response.Listener<String>() {
            @Override
            public void onResponse(String s)
            {
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                ProgressDialogHelp.enabledView(view,progressDialog);
            }
        }, new BaseGsonModel.OnBaseGsonModelListener()
        {
            @Override
            public void haveHttpDataError(String s)
            {
                Toast.makeText(SearchActivity.this,s,Toast.LENGTH_SHORT).show();
                ProgressDialogHelp.enabledView(view,progressDialog);
            }

            @Override
            public void haveResult(String s)
            {
                Toast.makeText(SearchActivity.this,s,Toast.LENGTH_SHORT).show();
                ProgressDialogHelp.enabledView(view,progressDialog);
            }

            @Override
            public void haveData(Object o)
            {
                // An empty or null list leaves every label untouched and only re-enables the view.
                List<Feature> features = (List<Feature>) o;
                if(features!=null&&features.size()>0)
                {
                    // Copies at most eight names; with five features, slots 0 to 4 get new text
                    // and slots 5 to 7 keep whatever they showed before.
                    int length = 8;
                    if(features.size()<8)
                        length = features.size();
                    for(int i=0;i<length;i++)
                    {
                        textViewFeatures[i].setText(features.get(i).getName());
                    }
                }
                ProgressDialogHelp.enabledView(view,progressDialog);
            }
        });
    }

    private View.OnClickListener onClickListener;
    /**
     * Builds one listener and attaches it to the cancel, switch and search views and all eight
     * feature labels, so any new clickable view needs both a case here and its own
     * setOnClickListener call.
     */
    private void onClickListener()
    {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId())
                {
                    case R.id.textViewCancel:
                        doBack();
                        break;
                    case R.id.imageViewSearch:
                        // toString never returns null here, so the real test is for an empty
                        // string; text made only of spaces is not empty and is searched as typed.
                        String temp = editTextSearch.getText().toString();
                        if(temp!=null&&!temp.equals(""))
                        {
                            goSearchDetailsActivity(editTextSearch.getText().toString());
                        }
                        else
                        {
                            Toast.makeText(SearchActivity.this,"搜索内容不能为空",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Passing the switch view lets getFeatures keep it disabled until the reload
                    // finishes, so repeated taps cannot start overlapping requests.
                    case R.id.textViewSwitch:
                        getFeatures(textViewSwitch);
                        break;
                    // Each feature case searches with whatever text that slot currently shows,
                    // which is layout text if no feature has been loaded into it yet.
                    case R.id.textViewFeature1:
                        goSearchDetailsActivity(textViewFeatures[0].getText().toString());
                        break;
                    case R.id.textViewFeature2:
                        goSearchDetailsActivity(textViewFeatures[1].getText().toString());
                        break;
                    case R.id.textViewFeature3:
                        goSearchDetailsActivity(textViewFeatures[2].getText().toString());
                        break;
                    case R.id.textViewFeature4:
                        goSearchDetailsActivity(textViewFeatures[3].getText().toString());
                        break;
                    case R.id.textViewFeature5:
                        goSearchDetailsActivity(textViewFeatures[4].getText().toString());
                        break;
                    case R.id.textViewFeature6:
                        goSearchDetailsActivity(textViewFeatures[5].getText().toString());
                        break;
                    case R.id.textViewFeature7:
                        goSearchDetailsActivity(textViewFeatures[6].getText().toString());
                        break;
                    case R.id.textViewFeature8:
                        goSearchDetailsActivity(textViewFeatures[7].getText().toString());
                        break;
                }
            }
        };
        textViewCancel.setOnClickListener(onClickListener);
        textViewSwitch.setOnClickListener(onClickListener);
        imageViewSearch.setOnClickListener(onClickListener);
        textViewFeatures[0].setOnClickListener(onClickListener);
        textViewFeatures[1].setOnClickListener(onClickListener);
        textViewFeatures[2].setOnClickListener(onClickListener);
        textViewFeatures[3].setOnClickListener(onClickListener);
        textViewFeatures[4].setOnClickListener(onClickListener);
        textViewFeatures[5].setOnClickListener(onClickListener);
        textViewFeatures[6].setOnClickListener(onClickListener);
        textViewFeatures[7].setOnClickListener(onClickListener);
    }

    /**
     * 跳转到SearchDetailsActivity
     */
    private void goSearchDetailsActivity(String featureName)
    {
        // The "featureName" extra key must match the one SearchDetailsActivity reads in onCreate.
        Intent intent = new Intent(this,SearchDetailsActivity.class);
        intent.putExtra("featureName",featureName);
        startActivity(intent);
    }

    @Override
    protected void doBack()
    {
        super.doBack();
        // After the base back handling, this screen just finishes when the manager lists a
        // MainActivity; otherwise it starts a new MainActivity first and then finishes.
        ArrayList<Object[]> mainActivityArrayList = ActivityManager.getInstance().getTheActivitysByClassName(MainActivity.class.getName());
        if(mainActivityArrayList!=null&&mainActivityArrayList.size()>0)
        {
            finish();
        }
        else
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
