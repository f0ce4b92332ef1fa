/*
 * Invoice request form with a personal/business toggle. Title, phone and email are always needed;
 * the tax number is needed only for business (type 0). The last input that passed validation is
 * restored from a serialized InvoiceInputObj. Confirm runs checkInputValid, which also saves the
 * input. If the static failedEntity is set, the form sends a ReopenInvoiceRequest for that record;
 * otherwise it builds an OpenInvoiceRequest from the orders in InvoiceAmountActivity.mSelects.
 * Either request leads to InvoiceFinishActivity on success.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velrorix.util.FileUtils;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.InvoiceInputObj;
import com.valrevia.ec.ycx.bean.InvoiceOrderObj;
import com.valrevia.ec.ycx.bean.InvoiceRecordObj;
import com.valrevia.ec.ycx.bean.OpenInvoiceObj;
import com.valrevia.ec.ycx.request.OpenInvoiceRequest;
import com.valrevia.ec.ycx.request.ReopenInvoiceRequest;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.ArrayList;

public class AddInvoiceActivity extends BaseActivity implements TextWatcher {

    ImageView mCheckPerson;
    ImageView mCheckBusiness;
    EditText mEtName;
    EditText mEtPhone;
    EditText mEtEmail;
    EditText mEtNumber;
    Button mBtnConfirm;
    View mTaxesView;

    /**
     * Starts at 0, so the tax number is required until the personal option is tapped.
     */
    private int type = 0; //类型 0:事业单位 1:个人

    /**
     * Static, so it outlives this activity. This class only reads it and clears it after a
     * successful reopen.
     */
    public static InvoiceRecordObj failedEntity;//开票失败的记录，不为空时重新开票

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_invoice;
    }

    @Override
    protected void init() {
        super.init();
        // The listeners are attached before the restore, so the setText calls below already run
        // afterTextChanged.
        mEtName.addTextChangedListener(this);
        mEtNumber.addTextChangedListener(this);
        mEtPhone.addTextChangedListener(this);
        mEtEmail.addTextChangedListener(this);
        // Read by the class's simple name, the same key checkInputValid saves under; null means
        // nothing has been saved yet.
        InvoiceInputObj obj=(InvoiceInputObj)FileUtils.readSerializableObj(InvoiceInputObj.class.getSimpleName(),this);
        if(obj!=null){
            mEtName.setText(obj.getName());
            mEtEmail.setText(obj.getEmail());
            mEtPhone.setText(obj.getPhone());
            // A tax number is stored only for type 0 input, so it may be absent.
            if(!TextUtils.isEmpty(obj.getTaxes_number())){
                mEtNumber.setText(obj.getTaxes_number());
            }
            // After a restore the button is enabled outright, whatever afterTextChanged decided.
            mBtnConfirm.setClickable(true);
            mBtnConfirm.setBackgroundResource(R.drawable.shape_recharge_btn);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_persion:
                mCheckPerson.setImageResource(R.mipmap.icon_select);
                mCheckBusiness.setImageResource(R.mipmap.icon_unselected);
                mTaxesView.setVisibility(View.GONE);
                type = 1;
                // The required fields depend on type, so the enable check is rerun; the argument
                // is unused.
                afterTextChanged(null);
                break;
            case R.id.check_business:
                mCheckBusiness.setImageResource(R.mipmap.icon_select);
                mCheckPerson.setImageResource(R.mipmap.icon_unselected);
                mTaxesView.setVisibility(View.VISIBLE);
                type = 0;
                afterTextChanged(null);
                break;
            case R.id.invoice_record:
                Intent intent = new Intent(this, InvoiceRecordActivity.class);
                startActivity(intent);
                break;
            // The button state only checks that fields are non-empty; checkInputValid applies the
            // stricter format checks.
            case R.id.btn_confirm:
                OpenInvoice();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     *开票
     */
    private void OpenInvoice() {
        //判断输入是否合理
        if (!checkInputValid())
            return;
        // Reopen path: it reuses the failed record's two ids instead of sending the order rows and
        // amount.
        if(failedEntity!=null){
            ReopenInvoiceRequest request = new ReopenInvoiceRequest();
            request.setInvoice_id(failedEntity.getInvoice_id());
            request.setInv_id(failedEntity.getInv_id());
            request.setTitle(mEtName.getText().toString());
            request.setTitle_mobile(mEtPhone.getText().toString());
            request.setEmail(mEtEmail.getText().toString());
            if(type==0)
                request.setGhf_nsrshb(mEtNumber.getText().toString());
            showLoadingDialog("正在开票中...");
            HttpCenter.reopenInvoice(request, new HttpCenter.Listener() {
                @Override
                public void onSuccess() {
                    // Cleared before leaving, so the next use of this form opens a new invoice.
                    failedEntity=null;
                    dismissLoadingDialog();
                    Intent intent=new Intent(AddInvoiceActivity.this, InvoiceFinishActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onFailed(int code, String result) {
                    dismissLoadingDialog();
                    // 301100 is passed to checkTheTokenOutOfDate, -1 gets a generic busy message,
                    // and any other code shows the server's text.
                    if (code == 301100) {
                        checkTheTokenOutOfDate();
                    } else if(code == -1) {
                        toast("系统正忙，请稍后重试");
                    } else {
                        toast(result);
                    }
                }
            });
            // Stops here so a reopen never also sends a new invoice.
            return;
        }
        Log.e("devuser","开始开票");
        // Sums the selected orders' amounts as integers. For example, "150" and "200" give 350,
        // sent as "350". An empty selection sends 0 with no rows, and a non-integer amount throws
        // NumberFormatException before any request.
        int tranMoney=0;
        ArrayList<OpenInvoiceObj> jsonArray=new ArrayList<>();
        for(InvoiceOrderObj orderObj:InvoiceAmountActivity.mSelects){
            OpenInvoiceObj obj=new OpenInvoiceObj();
            tranMoney+=Integer.valueOf(orderObj.getTjamt());
            obj.setSzt_card_no(orderObj.getTjcardno());
            obj.setTrade_day(orderObj.getTjdate());
            obj.setTrade_time(orderObj.getTjtime());
            obj.setPos_id(orderObj.getTjposid());
            jsonArray.add(obj);
        }
        Log.e("Open","交易金额："+tranMoney);
        OpenInvoiceRequest request = new OpenInvoiceRequest();
        request.setTitle(mEtName.getText().toString());
        request.setTitle_mobile(mEtPhone.getText().toString());
        request.setEmail(mEtEmail.getText().toString());
        request.setOrigin_type("1");
        request.setPhysical_type("0");
        request.setTran_money(String.valueOf(tranMoney));
        request.setRows(jsonArray);
        // The tax number is sent only for type 0, matching the validation.
        if(type==0)
            request.setGhf_nsrshb(mEtNumber.getText().toString());
        showLoadingDialog("正在开票中...");
        HttpCenter.openInvoice(request, new HttpCenter.Listener() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                Intent intent=new Intent(AddInvoiceActivity.this, InvoiceFinishActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailed(int code, String result) {
                dismissLoadingDialog();
                if (code == 301100) {
                    checkTheTokenOutOfDate();
                } else if(code == -1) {
                    toast("系统正忙，请稍后重试");
                } else {
                    toast(result);
                }
            }
        });
    }

    /**
     * Only afterTextChanged is used, so this and onTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Confirm is enabled only when name, phone and email are non-empty, and for type 0 the tax
        // number too. Text edits and switching type rerun this.
        if (!TextUtils.isEmpty(mEtName.getText().toString()) &&
                !TextUtils.isEmpty(mEtPhone.getText().toString()) &&
                !TextUtils.isEmpty(mEtEmail.getText().toString())) {
            if (type == 1) {
                mBtnConfirm.setClickable(true);
                mBtnConfirm.setBackgroundResource(R.drawable.shape_recharge_btn);
            } else {
                if (!TextUtils.isEmpty(mEtNumber.getText().toString())) {
                    mBtnConfirm.setClickable(true);
                    mBtnConfirm.setBackgroundResource(R.drawable.shape_recharge_btn);
                } else {
                    mBtnConfirm.setClickable(false);
                    mBtnConfirm.setBackgroundResource(R.drawable.shape_gray6c_corner5dp);
                }
            }
        } else {
            mBtnConfirm.setClickable(false);
            mBtnConfirm.setBackgroundResource(R.drawable.shape_gray6c_corner5dp);
        }
    }

    /**
     * 检查输入的字段是否合理
     */
    private Boolean checkInputValid() {
        // flag stays false. Each failing check returns false after a toast, and reaching the end
        // returns true.
        Boolean flag = false;
        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            toast("请输入发票抬头");
            return flag;
        } else if (mEtPhone.getText().toString().length() != 11) {
            toast("请输入正确的手机号码");
            return flag;
        } else if (!mEtEmail.getText().toString().contains("@")) {
            toast("请输入正确的邮箱格式");
            return flag;
        } else if (type == 0) {
            if (TextUtils.isEmpty(mEtNumber.getText().toString())) {
                toast("请输入纳税人识别号");
                return flag;
            }
        }
        //保存
        InvoiceInputObj obj=new InvoiceInputObj();
        obj.setEmail(mEtEmail.getText().toString());
        obj.setName(mEtName.getText().toString());
        obj.setPhone(mEtPhone.getText().toString());
        if(type==0)
            obj.setTaxes_number(mEtNumber.getText().toString());
        FileUtils.saveSerializableObj(obj.getClass().getSimpleName(),obj,this);
        return !flag;
    }
}
