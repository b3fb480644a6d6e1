/*
 * Edits an event's remark: the text passed in the "remark" extra is loaded into a field and, when
 * save is chosen, returned to the caller as a RESULT_OK result.
 */
package com.zenronex.days.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.zenronex.days.BaseActivity;
import com.zenronex.days.R;

/**
 * 事件备注设置界面
 */
public class RemarkActivity extends BaseActivity{
    private EditText remarkEdit;

    /**
     * 保存备注到创建界面，通过Intent取得到备注信息
     */
    public void saveRemark(){
        Intent intent = new Intent(this,CreateActivity.class);
        // An empty field returns an empty string rather than null, so the result always carries a
        // string under "remark".
        intent.putExtra("remark",TextUtils.isEmpty(remarkEdit.getText())? "" : remarkEdit.getText().toString());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        initToolbar();
        setTitle(R.string.remark);

        final String remark = getIntent().getStringExtra("remark");

        remarkEdit = (EditText) findViewById(R.id.et_remark);
        remarkEdit.setText(remark);
        // Puts the cursor after the existing text so typing continues from its end.
        remarkEdit.setSelection(remarkEdit.getText().length());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_remark,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled here; every item, save included, is still passed on to the
        // base class.
        switch (item.getItemId()){
            case R.id.action_save:
                saveRemark();
        }
        return super.onOptionsItemSelected(item);
    }
}
