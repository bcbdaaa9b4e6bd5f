package com.telrenex.settlement.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;

/**
 * 退货单码：显示门店、退货数量，以及生成的退货单码（二维码和文字）。
 * Started by SettlementOrderFragment.startReturnOrderCodeActivity with the extras "companyName",
 * "returnCountMsg" and "genCode".
 */
public class ReturnOrderCodeActivity extends BaseActivity {

    private TextView tv_company_name;
    private TextView tv_return_count;
    private ImageView iv_code;
    private TextView tv_code;

    private String companyName;
    private String returnCountMsg;
    private String genCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_order_code);
        init("退货单码");
        companyName = getIntent().getStringExtra("companyName");
        returnCountMsg = getIntent().getStringExtra("returnCountMsg");
        genCode = getIntent().getStringExtra("genCode");
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_return_count = (TextView) findViewById(R.id.tv_return_count);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        reload();
    }

    @Override
    public void reload() {
        tv_company_name.setText(companyName);
        tv_return_count.setText("退货数量：" + (returnCountMsg == null ? "" : returnCountMsg));
        tv_code.setText(genCode);
        int size = (int) (220 * getResources().getDisplayMetrics().density);
        Bitmap qrCode = createQRCode(genCode, size);
        if (qrCode != null) {
            iv_code.setImageBitmap(qrCode);
        } else {
            showToast("生成二维码失败");
        }
    }

    /**
     * 把文字编码为二维码图片（黑色模块、白色底），编码失败时返回 null。
     */
    private Bitmap createQRCode(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
