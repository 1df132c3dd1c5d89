/*
 * Titleless dialog that writes the guide quote into one text view, one line per item with each
 * amount prefixed by the currency, and closes when its button is pressed.
 */
package ks.cos.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evravia.visitor.R;

import java.text.DecimalFormat;

import ks.cos.entity.PriceDetailEntity;

/**
 * 导游报价明细。
 */
public class PriceDetailDialog extends Dialog {

	public PriceDetailDialog(Context context, PriceDetailEntity entity) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_price_detail);
		// A null currency prints the amounts bare instead of prefixed with "null".
		String cur = entity.getCurrency() == null ? "" : entity.getCurrency();
		// The pattern 0.## drops needless decimals: 300.0 prints as 300 and 12.50 as 12.5.
		DecimalFormat f = new DecimalFormat("0.##");
		((TextView) findViewById(R.id.content)).setText("导游日薪：" + cur + f.format(entity.getWages())
				+ "\n空驶费：" + cur + entity.getEmpty()
				+ "\n导游小费：" + cur + f.format(entity.getTip())
				+ "\n司机小费：" + cur + f.format(entity.getBustip())
				+ "\n交通费：" + cur + f.format(entity.getTraffictip())
				+ "\n天数：" + entity.getDays()
				+ "\n人数：" + entity.getCount()
				+ "\n合计：" + cur + f.format(entity.getTotal()));
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
