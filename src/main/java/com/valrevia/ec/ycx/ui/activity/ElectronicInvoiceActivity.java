/*
 * Shows the card's records that have no invoice yet, fetched from the server, and opens an invoice
 * detail screen for a tapped row. init sets up the adapter over mDatas, then queries with the card
 * number cached in MainActivity.cardNum, or first looks that number up by the user's mobile and
 * caches it. loadDatas sets the row click handler. Each successful query adds one record to
 * mDatas, and the adapter reads rows from that list.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.UnInvoiceAdapter;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.QuerySztCardInfoRequest;
import com.valrevia.ec.ycx.request.UnTakeOutInvoiceQueryRequest;
import com.valrevia.ec.ycx.response.QuerySztCardInfoResponse;
import com.valrevia.ec.ycx.response.UnTakeOutInvoiceQueryResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.ArrayList;
import java.util.List;

public class ElectronicInvoiceActivity extends BaseActivity {

	ImageView mImgBack;
	TextView mTvTitle;
	ListView mListview;
	TextView mTvTip;

	/**
	 * The adapter holds this same list object, so rows show up only by adding to it and calling
	 * notifyDataSetChanged. Assigning a new list here would leave the adapter showing the old one.
	 */
	private List<UnTakeOutInvoiceQueryResponse.UnInvoiceData.FinalUnInvoiceData> mDatas;
	private UnInvoiceAdapter mAdapter;

	@Override
	protected void init() {
		mTvTitle.setText(R.string.electronicInvoice);
		mDatas = new ArrayList<>();
		mAdapter = new UnInvoiceAdapter(this, mDatas, R.layout.item_for_invoice);
		mListview.setAdapter(mAdapter);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// If the card number is already known, the card-info lookup by mobile is skipped. Without
		// user info there is no mobile to look the card up by, so nothing is loaded.
		if(MyApplication.mUserInfo!=null&& !TextUtils.isEmpty(MainActivity.cardNum)){
			getUnInvoice(MainActivity.cardNum);
		}else if (MyApplication.mUserInfo != null) {
			getSztCardInfo();
		}

	}

	private void getSztCardInfo() {
		QuerySztCardInfoRequest bean = new QuerySztCardInfoRequest();
		bean.setMobile(MyApplication.mUserInfo.getMobile());
		HttpCenter.querySztCardInfo(bean, new HttpCenter.ActionListener<QuerySztCardInfoResponse>() {
			@Override
			public void onSuccess(QuerySztCardInfoResponse response) {
				String card_num = response.data.getCard_num();
				// Caching the number in the static field lets a later visit skip the lookup and go
				// straight to getUnInvoice.
				MainActivity.cardNum = card_num;
				getUnInvoice(card_num);
			}

			@Override
			public void onFailed(int code, String msg) {
				ElectronicInvoiceActivity.this.toast(msg);
			}
		});
	}

	@Override
	protected void loadDatas() {
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ElectronicInvoiceActivity.this, InvoiceInfoActivity.class);
				// The position indexes mDatas directly because the adapter was built over that
				// list.
				intent.putExtra("card_transaction_num", mDatas.get(position).getTjcdcnt());
				startActivity(intent);
			}
		});
	}

	private void getUnInvoice(String cardNo) {
		UnTakeOutInvoiceQueryRequest bean = new UnTakeOutInvoiceQueryRequest();
		bean.setCard_no(cardNo);
		HttpCenter.queryUnInvoie(bean, new HttpCenter.ActionListener<UnTakeOutInvoiceQueryResponse>() {
			@Override
			public void onSuccess(UnTakeOutInvoiceQueryResponse response) {
				if (response != null) {
					// Each reply adds a single record, response.data.data. This class never clears
					// the list, so two successful calls add two rows.
					UnTakeOutInvoiceQueryResponse.UnInvoiceData.FinalUnInvoiceData data = response.data.data;
					mDatas.add(data);
					mAdapter.notifyDataSetChanged();

				}
			}

			@Override
			public void onFailed(int code, String msg) {
				ElectronicInvoiceActivity.this.toast(msg);
			}
		});
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_electronic_invoice;
	}
}
