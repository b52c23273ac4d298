/*
 * Tests the add-points screen: the points limits, UPI payment followed by the wallet credit, the
 * bank details and request status shown afterwards, slip upload, and a credit the server refuses.
 * EasyUpiPayment.answerForTest sets the payment result that the screen receives, and the @After
 * resets it so that one test's answer doesn't carry into the next. Helpers wait for the screen to
 * finish loading and make a chooser Intent resolve under Robolectric.
 */
package com.mivolix.rajdhanistar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.shreyaspatil.easyupipayment.EasyUpiPayment;
import com.shreyaspatil.easyupipayment.model.TransactionStatus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class AddPointTest extends AppTest {

    @After
    public void billingAnswersUnpaidAgain() {
        // Null is the state the first payment attempt in the UPI test meets, where it ends in
        // "Failed".
        EasyUpiPayment.answerForTest(null);
    }

    private AddPointActivity openAddPoint(Home home) {
        AddPointActivity addPoint = open(home, R.id.addFund, AddPointActivity.class);
        // Loading ends either in a Snackbar (a refusal or failure) or in the details panel
        // becoming visible, and the wait stops at whichever comes first.
        await(() -> addPoint.findViewById(com.google.android.material.R.id.snackbar_text) != null
                || addPoint.findViewById(R.id.rldetails).getVisibility() == View.VISIBLE);
        return addPoint;
    }

    @Test
    public void pointsOutsideTheLimitsAreRefused() {
        AddPointActivity addPoint = openAddPoint(home());
        type(addPoint, R.id.edtpoint, "50");
        click(addPoint, R.id.btnnext);
        // 50 is under the minimum of 100, so the screen refuses it without paying.
        awaitShown(addPoint, "minimum point 100 and Maximum point 10000");
    }

    /** Lets the "Pay with" chooser resolve, as the system's chooser does on a device. */
    private void chooserResolves() {
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.applicationInfo = new ApplicationInfo();
        chooser.activityInfo.packageName = chooser.activityInfo.applicationInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        // Registers an activity for ACTION_CHOOSER with Robolectric's package manager, so a
        // chooser Intent resolves instead of finding nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
    }

    @Test
    public void upiPayCreditsTheWalletOnlyWhenPaidThenSlipIsUploaded() throws Exception {
        chooserResolves();
        Home home = home();
        AddPointActivity addPoint = openAddPoint(home);
        type(addPoint, R.id.edtpoint, "500");
        click(addPoint, R.id.rbgoogle);
        click(addPoint, R.id.btnnext);
        // No answer is set yet, so this attempt fails and nothing is credited.
        await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        EasyUpiPayment.answerForTest(TransactionStatus.SUCCESS);
        click(addPoint, R.id.btnnext);
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // A successful credit shows nothing, so the test waits until every request is answered
        // before reopening Home.
        awaitServerAnswers();

        Home back = start(Home.class);
        // 1500 is the seeded balance plus the 500 paid, which puts the seeded balance at 1000.
        await(() -> "1500".equals(text(back, R.id.tvwallet)));
        AddPointActivity again = openAddPoint(back);
        assertEquals("500 Points", text(again, R.id.tvrequestamount));
        assertEquals("Approved", text(again, R.id.tvrequeststatus));
        click(again, R.id.tvrequestview);
        Dialog bank = ShadowDialog.getLatestDialog();
        assertEquals("RajStar Admin", ((TextView) bank.findViewById(R.id.tvacholdername)).getText().toString());
        assertEquals("123456789012", ((TextView) bank.findViewById(R.id.tvaccountnumber)).getText().toString());

        click(again, R.id.btnupload);
        Dialog upload = ShadowDialog.getLatestDialog();
        upload.findViewById(R.id.imgquestion).performClick();
        // The picker is started for a result; its request Intent is kept so the result can be
        // returned under it.
        Intent pick = shadowOf(again).peekNextStartedActivityForResult().intent;
        ImagePickerActivity picker = next(again, ImagePickerActivity.class);
        Intent content = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(content, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/banner/1.png").getAbsoluteFile())));
        // The picker's result goes back to the add-point screen, which then holds the chosen image
        // for the upload.
        shadowOf(again).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        upload.findViewById(R.id.btnsubmit).performClick();
        awaitShown(again, "Payment slip uploaded");
    }

    @Test
    public void refusedUpiCreditShowsTheServersMessage() {
        chooserResolves();
        loggedIn();
        // Replaces the stored user id, so the server refuses both the screen's data and the
        // credit.
        RuntimeEnvironment.getApplication().getSharedPreferences("RajStarPrefs", Context.MODE_PRIVATE).edit().putString("userid", "99").apply();
        AddPointActivity addPoint = start(AddPointActivity.class);
        // message() also lets this Snackbar time out, so the refusal after payment can show as a
        // new one.
        assertEquals("Unknown user", message(addPoint));
        type(addPoint, R.id.edtpoint, "500");
        click(addPoint, R.id.rbgoogle);
        EasyUpiPayment.answerForTest(TransactionStatus.SUCCESS);
        click(addPoint, R.id.btnnext);
        // The payment succeeds but the credit is refused, and the server's msg is shown.
        assertEquals("Unknown user", snackbar(addPoint));
    }
}
