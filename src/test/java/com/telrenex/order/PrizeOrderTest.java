/*
 * Walks prize order 20261217000007, opened by typing its code on the scanner, through giving,
 * declining and delaying the prize. choosePhoto gets the certificate photo by answering the camera
 * or album request by hand rather than running it. The camera path writes an 8×8 JPEG through the
 * content Uri it was given. The tests then compare the bytes the server serves back, check the
 * order state in the server model, and check how camera permission answers are handled. The last
 * test opens the chosen photo full screen and closes it with a synthetic tap.
 */
package com.telrenex.order;

import static com.telrenex.order.OrderFlows.screen;
import static com.telrenex.order.OrderFlows.tap;
import static com.telrenex.store.StoreSteps.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.telrenex.AppTestCase;
import com.telrenex.R;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.activity.ImageDisplayActivity;
import com.telrenex.order.activity.MainActivity;
import com.telrenex.order.activity.PrizeCertificateActivity;
import com.telrenex.order.activity.PrizeOrdersDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubserver.Model;

/**
 * A prize order's detail, put off or declined with a reason, or given with a certificate
 * photo.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class PrizeOrderTest extends AppTestCase {

    /**
     * Types the prize order's code from the given delivery screen and checks that the detail shows
     * it, so a second call on the same main screen reopens the order with fresh data.
     */
    static PrizeOrdersDetailActivity open(MainActivity main) {
        OrderFlows.typeCode(main, "20261217000007");
        PrizeOrdersDetailActivity detail = follow(PrizeOrdersDetailActivity.class);
        shows(screen(detail), "20261217000007");
        return detail;
    }

    /**
     * Picks the photo from the album on the certificate screen, or takes it with the camera, which
     * writes it through the Uri handed to it.
     */
    static PrizeCertificateActivity choosePhoto(PrizeOrdersDetailActivity detail, boolean camera) throws IOException {
        detail.findViewById(R.id.confirm_awarding).performClick();
        PrizeCertificateActivity certificate = follow(PrizeCertificateActivity.class);
        // The image slot opens a chooser dialog. The request it starts is taken from the shadow
        // and answered below, so no camera or gallery ever runs.
        certificate.findViewById(R.id.img).performClick();
        tap(OrderFlows.dialog().getWindow().getDecorView(), camera ? "拍照" : "从相册选择");
        Intent asked = shadowOf(certificate).getNextStartedActivityForResult().intent;
        File photo = new File(certificate.getCacheDir(), "ticket.jpg");
        // The JPEG is written to the cache as ticket.jpg, and the first test compares its bytes
        // with the copy the server serves.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        if (camera) {
            // The camera request must carry a content Uri with write permission granted, and the
            // photo is written through that Uri the way a camera app would.
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("content", output.getScheme());
            assertTrue((asked.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
            try (OutputStream out = certificate.getContentResolver().openOutputStream(output)) {
                Files.copy(photo.toPath(), out);
            }
        }
        // The camera result carries no data, because the photo is already behind the Uri; the
        // album result carries the file's Uri.
        shadowOf(certificate).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(photo)));
        return certificate;
    }

    @Test
    public void prizeIsGivenWithItsCertificatePhoto() throws Exception {
        OrderFlows.placeDriver(30.6, 114.31);
        MainActivity main = OrderFlows.delivery("13800000001").get();
        PrizeOrdersDetailActivity detail = open(main);
        // An open prize order shows the confirm title, the goods, the store and both the delay and
        // decline actions.
        assertTrue(texts(screen(detail)).containsAll(Arrays.asList("兑奖确认", "汉江啤酒 500ml", "好又多超市", "延时兑奖", "暂不兑奖")));
        PrizeCertificateActivity certificate = choosePhoto(detail, true);
        certificate.findViewById(R.id.submit_btn).performClick();
        // Submitting uploads the photo, and the screen finishes once the upload is done; the
        // order's delivery state in the server model is then 完成兑奖.
        waitFor("the upload", certificate::isFinishing);
        Model.Order order = server.model.order("o3007");
        assertEquals(ApiConstants.PrizeOrderState.完成兑奖.state, order.deliveryState);

        // Opening the order again shows it finished, with the certificate and the address.
        PrizeOrdersDetailActivity done = open(main);
        shows(screen(done), "完成兑奖");
        assertTrue(texts(screen(done)).containsAll(Arrays.asList("兑奖订单详情", "兑奖凭证", "湖北省武汉市江岸区中山大道1001号")));
        done.findViewById(R.id.img).performClick();
        // The full-screen viewer receives image URLs as an extra. Downloading the first one and
        // matching its bytes against ticket.jpg shows that the uploaded file is what the server
        // serves back.
        Intent full = shadowOf(app).getNextStartedActivity();
        String url = full.getStringArrayListExtra(ImageDisplayActivity.IMAGES).get(0);
        File served = new File(certificate.getCacheDir(), "served.jpg");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, served.toPath());
        }
        assertArrayEquals(Files.readAllBytes(new File(certificate.getCacheDir(), "ticket.jpg").toPath()), Files.readAllBytes(served.toPath()));
    }

    @Test
    public void declineAndDelayNeedAReasonAndTheTitleFollowsTheMark() {
        PrizeOrdersDetailActivity detail = open(OrderFlows.delivery("13800000001").get());
        detail.findViewById(R.id.not_awarding).performClick();
        View sheet = OrderFlows.dialog().getWindow().getDecorView();
        tap(sheet, "其他");
        // Choosing 其他 without typing a reason is refused with a toast; the preset reason is then
        // accepted.
        sheet.findViewById(R.id.tv_confirm_fail).performClick();
        assertEquals("请填写具体原因！", ShadowToast.getTextOfLatestToast());
        tap(sheet, "兑奖凭证丢失");
        sheet.findViewById(R.id.tv_confirm_fail).performClick();
        shows(screen(detail), "未兑原因：");
        assertTrue(texts(screen(detail)).containsAll(Arrays.asList("兑奖订单详情", "暂不兑奖", "兑奖凭证丢失")));
        // Once the prize is declined, the bottom action bar is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_view).getVisibility());

        Model.Order order = server.model.order("o3007");
        // Both state fields are reset to 0 in the server model so that the refreshed detail is
        // back to an open prize order for the delay path.
        order.deliveryState = order.markStatus = 0;
        detail.onRefresh();
        shows(screen(detail), "兑奖确认");
        detail.findViewById(R.id.delay_awarding).performClick();
        sheet = OrderFlows.dialog().getWindow().getDecorView();
        tap(sheet, "其他");
        ((EditText) sheet.findViewById(R.id.et_edit_other)).setText("店主出差");
        sheet.findViewById(R.id.tv_confirm_fail).performClick();
        shows(screen(detail), "店主出差");
        assertTrue(texts(screen(detail)).containsAll(Arrays.asList("兑奖订单详情", "延时兑奖", "延时原因：")));
        assertEquals(ApiConstants.PrizeOrderState.延迟兑奖.state, order.deliveryState);
    }

    @Test
    public void cameraPermissionAnswerIsNotTakenForALocationOne() {
        OrderFlows.placeDriver(30.6, 114.31);
        PrizeOrdersDetailActivity detail = open(OrderFlows.delivery("13800000001").get());
        detail.findViewById(R.id.confirm_awarding).performClick();
        PrizeCertificateActivity certificate = follow(PrizeCertificateActivity.class);
        // A submit without a photo leaves the location check of the submit behind.
        certificate.findViewById(R.id.submit_btn).performClick();
        waitFor("the refusal", () -> "请上传兑奖凭证".equals(ShadowToast.getTextOfLatestToast()));
        // With camera denied, choosing the album asks for the camera permission, and that request
        // is captured here to be answered by hand.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        certificate.findViewById(R.id.img).performClick();
        tap(OrderFlows.dialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity.PermissionsRequest asked = shadowOf(certificate).getLastRequestedPermission();

        // A denied answer shows the dialog explaining the camera permission.
        certificate.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = (TextView) OrderFlows.dialog().findViewById(R.id.tv_message);
        assertEquals(certificate.getString(R.string.permission_camera), message.getText().toString());

        // Dismissing the dialog and clearing toasts isolates the granted answer: it must start the
        // album pick, show no toast within a second and leave the screen open.
        OrderFlows.dialog().dismiss();
        ShadowToast.reset();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        certificate.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(certificate).getNextStartedActivityForResult().intent.getAction());
        long asOf = System.currentTimeMillis();
        // Real time passes inside waitFor, which gives any delayed handling the chance to show a
        // toast or finish the screen.
        waitFor("a second", () -> System.currentTimeMillis() > asOf + 1000);
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(certificate.isFinishing());
    }

    /**
     * The photo chosen on the certificate screen, full screen; a tap closes it.
     */
    @Test
    public void photoOpensFullScreenAndATapClosesIt() throws Exception {
        // Takes the album path, so the chosen file is what the certificate screen shows.
        PrizeCertificateActivity certificate = choosePhoto(open(OrderFlows.delivery("13800000001").get()), false);
        certificate.findViewById(R.id.image).performClick();
        ImageDisplayActivity full = follow(ImageDisplayActivity.class);
        ViewPager pager = (ViewPager) full.findViewById(R.id.view_pager);
        ImageView page = (ImageView) pager.getChildAt(0);
        // The photo fades in over the placeholder.
        waitFor("the photo", () -> page.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) page.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        // A down and an up at the same point 50 ms apart make a single tap, and idling the main
        // looper for a second lets its delayed handling run before the finish is checked.
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(full.isFinishing());
    }
}
