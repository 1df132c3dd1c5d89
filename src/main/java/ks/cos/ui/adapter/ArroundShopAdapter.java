/*
 * Binds shop entities to item_shop rows, reusing recycled views and rewriting the names, address,
 * rebate line and image on every call, so a reused row always shows the current shop.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.ShopEntity;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;

public class ArroundShopAdapter extends BaseListAdapter<ShopEntity> {

	public ArroundShopAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_shop, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		TextView name = (TextView) AppUtils.getViewHolder(convertView, R.id.name);
		TextView ename = (TextView) AppUtils.getViewHolder(convertView, R.id.ename);
		TextView addr = (TextView) AppUtils.getViewHolder(convertView, R.id.addr);
		TextView rebate = (TextView) AppUtils.getViewHolder(convertView, R.id.rebate);
		// The position indexes mDatas directly; mDatas.get throws for one outside the list.
		ShopEntity entity = mDatas.get(position);
		name.setText(entity.getName());
		ename.setText(entity.getEName());
		addr.setText(entity.getAddress());
		// A fixed label is prefixed and the rebate is appended by string concatenation, so a null
		// rebate is displayed as the text "null".
		rebate.setText("返佣信息：" + entity.getRebate());
		ImageLoaderUtils.displayImage(iv, entity.getImgURL(), roundedOption);
		return convertView;
	}
}
