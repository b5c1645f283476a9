/*
 * Shows a screen of six collapsible service categories whose rows each stand for a USSD code, and
 * dials the chosen code once the user confirms it. A tap on a category header goes through onClick
 * to hideOthers, which hides the panel recorded in openLayout and, unless the tapped header's
 * panel was already visible, shows that panel. The two animation classes keep openLayout current
 * from their constructors. A tap on a row opens a confirmation dialog holding a fixed code, or one
 * of two transfer dialogs that build a code from three input fields, and OK hands the code to
 * callUSSD, which starts a call on a tel: URI.
 */
package ir.velvotia.pishkhan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.mainservice.list.XMLParser;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One click listener serves every header, every row and every dialog button: onClick compares the
 * view id against each known id and runs the branch that matches.
 */
public class  KhadamateAsli extends Activity implements OnClickListener  {

    static final String KEY_CATEGORY = "category";
    static final String KEY_ID = "id";
    static final String KEY_MAINSERVICE = "service";
    static final String KEY_TITLE = "title";
    static final String KEY_USSDCODE = "ussdcode";

    public View.OnLongClickListener longClickListner;

    private ArrayList<HashMap<String, String>> mainServiceList;
    TextView txt_gh_pass,txt_service_cat1,txt_service_cat2,txt_service_cat3,txt_service_cat4,txt_service_cat5,txt_service_cat6,txt_service_cat7;
    TextView txt_gh_reg;
    TextView txt_gh_pass2;
    TextView txt_net_guide;
    TextView txt_active_net;
    TextView txt_deactive_net;
    TextView txt_net_pack;
    TextView txt_mesage_recieve;
    TextView txt_wait;
    TextView txt_transfer_account;
    TextView txt_transfer;
    TextView txt_limit;
    TextView txt_active;
    TextView txt_deactive;
    TextView txt_change_song;
    TextView txt_suggested_song;
    TextView txt_transfer_account_daemi;
    TextView txt_cht_1;
    TextView txt_cht_2;
    TextView txt_cht_3;
    /**
     * Dialog labels and buttons shared by all dialog builders; each builder reassigns them, so
     * after a dialog opens they point into that dialog's views and not into earlier ones.
     */
    TextView txt_dialog,txt_dialog1,txt_dialog2;
    Button btn_no_dialog,btn_yes_dialog;
    /**
     * Every code here starts with '*' and ends with '#', which is the shape callUSSD checks for
     * before it percent-encodes the trailing '#'. onClick maps row ids to these constants, and
     * some constants hold the same string as others.
     */
    private static final String ACTIVE_AVAYE_ENTEZAR = "*111*221#";
    private static final String CHANGE_SONG_AVAYE_ENTEZAR = "*111*222#";
    private static final String DE_ACTIVE_AVAYE_ENTEZAR = "*111*223#";
    private static final String NET_PACK = "*111*233#";
    private static final String NET_GUIDE = "*111*239#";
    private static final String ACTIVE_INTERNET = "*111*231#";
    private static final String KH_1 = "*111*211#";
    private static final String KH_2 = "*111*212#";
    private static final String KH_3 = "*111*213#";
    private static final String KH_5 = "*111*214#";
    private static final String KH_6 = "*111*233#";
    private static final String DE_ACTIVE_INTERNET = "*111*232#";
    private static final String PAYAMGIR_KHADAMAT_MOKALEME= "*111*241#";
    private static final String WAITING_KHADAMAT_MOKALEME= "*111*242#";
    private static final String TRANSFER_KHADAMAT_MOKALEME= "*111*243#";
    private static final String LIMIT_KHADAMAT_MOKALEME= "*111*244#";
    private static final String ESTEGHLAL= "*111*251*3#";
    private static final String PERSPOLIS= "*111*251*1#";
    private static final String CHATR_2= "*111*262#";
    private static final String CHATR_1= "*111*261#";
    private static final String TERAKTOR= "*111*251*2#";
    private static final String ARZESH= "*111*239#";
    private static final String CHATR_3= "*111*263#";
    private static final String FOOTBALL_FANS= "*111*251#";


    /**
     * Input fields of whichever transfer dialog was opened last; showCustomDialogNew and
     * showCustomDialogDaemi both reassign them, and the OK handlers read them only when tapped.
     */
    EditText edt_pass,edt_mablagh,edt_MSSIDN;

    ImageButton btn_guide,btn_back;

    TextView txt_code,txt_guide0,txt_guide1,txt_guide2,txt_guide3,txt_guide4;


    /**
     * dialog holds the latest confirmation dialog and dialog_new the latest transfer dialog; each
     * builder replaces the field with a new Dialog on every call.
     */
    Dialog dialog_new,dialog;

    /**
     * code_t keeps the last transfer code built by an OK handler; callstring keeps the text that
     * callUSSD last put after "tel:".
     */
    private String code_t;
    private String callstring;

    /**
     * Panels 1 to 6 and headers text1 to text6 are found in onCreate and used in pairs by
     * hideOthers. openLayout names the panel whose show animation started last and becomes null as
     * soon as a hide animation is built for it.
     */
    LinearLayout panel1,panel2,panel3,panel4,panel5,panel6,panel7;
    TextView text1,text2,text3,text4,text5,text6,text7;
    View openLayout;
    XMLParser parser;
    /**
     * Loaded once in onCreate and reused by every dialog builder, so the dialogs depend on
     * onCreate having reached that line.
     */
    Typeface fontBold;

    private Compat mCompat;
    private BugReporter bugReporter;

    /**
     * Labels passed to bugReporter.sendError to say in which class and method a caught exception
     * came from.
     */
    private static String CLASSNAME="SplashScreen";
    private static String ONCREATE="oncreate";
    private static String onCreateOptionsMenu="onCreateOptionsMenu";
    private static String onOptionsItemSelected="onOptionsItemSelected";
    private static String onClick="onClick";
    private static String hideThemAll="hideThemAll";
    private static String showCustomDialog="showCustomDialog";
    private static String showCustomDialogWithParameter="showCustomDialogWithParameter";
    private static String showCustomDialogNew="showCustomDialogNew";
    private static String showCustomDialogDaemi="showCustomDialogDaemi";
    private static String callUSSD="callUSSD";
    private static String hideOthers="hideOthers";


    /**
     * Sets the theme, inflates the layout and gives each header and row its font, converted label
     * and this activity as click listener. Everything after the bug reporter runs inside one try,
     * so an exception at any step skips all later steps: views after it keep their layout text and
     * get no listener.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, as Activity.onCreate requires.
        super.onCreate(savedInstanceState);
        // Built before the try so that the catch below, and the catches in every other method,
        // always have a reporter; it is given the application context rather than the activity.
        bugReporter = new BugReporter(this.getApplicationContext(), Verification.APPNAME);
        try {
            // On API levels above 10 the theme depends on the device: with a hardware menu key the
            // activity uses Holo without an action bar, otherwise mCompat is created instead.
            if (Build.VERSION.SDK_INT >10) {
                try {
                    if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
                        // setTheme has to run before setContentView so that the inflated views
                        // pick up the theme.
                        setTheme(android.R.style.Theme_Holo_NoActionBar);
                    } else {
                        mCompat = Utils.createCompat();
                    }
                } catch (NoSuchMethodError e) {
                    // Reached when hasPermanentMenuKey is not present at run time, and falls back
                    // to the same path as a device with no menu key.
                    mCompat = Utils.createCompat();
                }
            }
            // All findViewById calls below depend on this layout being set first; a missing id
            // there gives a null and a NullPointerException at the first use, caught by the outer
            // handler.
            setContentView(R.layout.khadamate_asli);


            // Applied below to every header, row and title in this screen.
            fontBold = FontFace.getInstance(this).getYEKAN();


            // Six panels and six headers are looked up and used in matching pairs by hideOthers.
            panel1=(LinearLayout)findViewById(R.id.panel1);
            panel2=(LinearLayout)findViewById(R.id.panel2);
            panel3=(LinearLayout)findViewById(R.id.panel3);
            panel4=(LinearLayout)findViewById(R.id.panel4);
            panel5=(LinearLayout)findViewById(R.id.panel5);
            panel6=(LinearLayout)findViewById(R.id.panel6);

            text1=(TextView)findViewById(R.id.text1);
            text2=(TextView)findViewById(R.id.text2);
            text3=(TextView)findViewById(R.id.text3);
            text4=(TextView)findViewById(R.id.text4);
            text5=(TextView)findViewById(R.id.text5);
            text6=(TextView)findViewById(R.id.text6);

            text1.setTypeface(fontBold);
            text2.setTypeface(fontBold);
            text3.setTypeface(fontBold);
            text4.setTypeface(fontBold);
            text5.setTypeface(fontBold);
            text6.setTypeface(fontBold);


            // Each string resource is passed through Farsi.Convert before being shown, the same as
            // every other label on this screen and in the dialogs.
            text1.setText(Farsi.Convert(getResources().getString(R.string.remote)));
            text2.setText(Farsi.Convert(getResources().getString(R.string.waiting_song)));
            text3.setText(Farsi.Convert(getResources().getString(R.string.internet)));
            text4.setText(Farsi.Convert(getResources().getString(R.string.chat)));
            text5.setText(Farsi.Convert(getResources().getString(R.string.valueable)));
            text6.setText(Farsi.Convert(getResources().getString(R.string.nessacery)));

            // Header clicks reach onClick, whose first step, hideOthers, toggles the header's
            // panel.
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            text5.setOnClickListener(this);
            text6.setOnClickListener(this);


            TextView title=(TextView)findViewById(R.id.txt_title_main);
            title.setTypeface(fontBold);
            title.setText(Farsi.Convert(getResources().getString(R.string.mci_service)));

            TextView title1=(TextView)findViewById(R.id.txt_title);
            title1.setTypeface(fontBold);
            title1.setText(Farsi.Convert(getResources().getString(R.string.main_service)));

            // Each row gets the font, its converted label and this activity as listener; its id
            // then selects a code in onClick, so a new row needs both a block here and a branch
            // there.
            txt_gh_pass=(TextView)findViewById(R.id.txt_gh_pass);
            txt_gh_pass.setTypeface(fontBold);
            txt_gh_pass.setText(Farsi.Convert(getResources().getString(R.string.once_pass)));
            txt_gh_pass.setOnClickListener(this);

            txt_gh_pass2=(TextView)findViewById(R.id.txt_gh_pass_2);
            txt_gh_pass2.setTypeface(fontBold);
            txt_gh_pass2.setText(Farsi.Convert(getResources().getString(R.string.get_second_pass)));
            txt_gh_pass2.setOnClickListener(this);


            txt_gh_reg=(TextView)findViewById(R.id.txt_gh_register);
            txt_gh_reg.setTypeface(fontBold);
            txt_gh_reg.setText(Farsi.Convert(getResources().getString(R.string.register_special_service)));
            txt_gh_reg.setOnClickListener(this);


            txt_net_guide=(TextView)findViewById(R.id.txt_net_guid);
            txt_net_guide.setTypeface(fontBold);
            txt_net_guide.setText(Farsi.Convert(getResources().getString(R.string.guidance)));
            txt_net_guide.setOnClickListener(this);

            TextView txt_buy_guide=(TextView)findViewById(R.id.txt_buy_internet);
            txt_buy_guide.setTypeface(fontBold);
            txt_buy_guide.setText(Farsi.Convert(getResources().getString(R.string.buy_box)));
            txt_buy_guide.setOnClickListener(this);

            TextView txt_radyabi=(TextView)findViewById(R.id.txt_radyabi);
            txt_radyabi.setTypeface(fontBold);
            txt_radyabi.setText(Farsi.Convert(getResources().getString(R.string.find_device)));
            txt_radyabi.setOnClickListener(this);

            txt_active_net=(TextView)findViewById(R.id.txt_active_internet);
            txt_active_net.setTypeface(fontBold);
            txt_active_net.setText(Farsi.Convert(getResources().getString(R.string.active)));
            txt_active_net.setOnClickListener(this);


            txt_deactive_net=(TextView)findViewById(R.id.txt_deactive_internet);
            txt_deactive_net.setTypeface(fontBold);
            txt_deactive_net.setText(Farsi.Convert(getResources().getString(R.string.deactive)));
            txt_deactive_net.setOnClickListener(this);


            txt_mesage_recieve=(TextView)findViewById(R.id.txt_payamgir);
            txt_mesage_recieve.setTypeface(fontBold);
            txt_mesage_recieve.setText(Farsi.Convert(getResources().getString(R.string.voice_record)));
            txt_mesage_recieve.setOnClickListener(this);

            txt_wait=(TextView)findViewById(R.id.txt_wait);
            txt_wait.setTypeface(fontBold);
            txt_wait.setText(Farsi.Convert(getResources().getString(R.string.wait_call)));
            txt_wait.setOnClickListener(this);


            txt_transfer=(TextView)findViewById(R.id.txt_transfer);
            txt_transfer.setTypeface(fontBold);
            txt_transfer.setText(Farsi.Convert(getResources().getString(R.string.transfer_call)));
            txt_transfer.setOnClickListener(this);



            TextView txt_fan_football=(TextView)findViewById(R.id.txt_fan_football);
            txt_fan_football.setTypeface(fontBold);
            txt_fan_football.setText(Farsi.Convert(getResources().getString(R.string.register_perpolise)));
            txt_fan_football.setOnClickListener(this);


            TextView txt_fan_football_tera=(TextView)findViewById(R.id.txt_fan_football_teraktor);
            txt_fan_football_tera.setTypeface(fontBold);
            txt_fan_football_tera.setText(Farsi.Convert(getResources().getString(R.string.register_teraktorsazi)));
            txt_fan_football_tera.setOnClickListener(this);

            TextView txt_fan_football_es=(TextView)findViewById(R.id.txt_fan_football_esteghlal);
            txt_fan_football_es.setTypeface(fontBold);
            txt_fan_football_es.setText(Farsi.Convert(getResources().getString(R.string.register_esteghlal)));
            txt_fan_football_es.setOnClickListener(this);




            txt_limit=(TextView)findViewById(R.id.txt_limit);
            txt_limit.setTypeface(fontBold);
            txt_limit.setText(Farsi.Convert(getResources().getString(R.string.close_call)));
            txt_limit.setOnClickListener(this);


            txt_cht_1=(TextView)findViewById(R.id.txt_chatr_1);
            txt_cht_1.setTypeface(fontBold);
            txt_cht_1.setText(Farsi.Convert(getResources().getString(R.string.free_call_5)));
            txt_cht_1.setOnClickListener(this);

            txt_cht_2=(TextView)findViewById(R.id.txt_chatr_2);
            txt_cht_2.setTypeface(fontBold);
            txt_cht_2.setText(Farsi.Convert(getResources().getString(R.string.request_call_other)));
            txt_cht_2.setOnClickListener(this);

            txt_cht_3=(TextView)findViewById(R.id.txt_chatr_3);
            txt_cht_3.setTypeface(fontBold);
            txt_cht_3.setText(Farsi.Convert(getResources().getString(R.string.request_charge_other)));
            txt_cht_3.setOnClickListener(this);


            TextView arzesheafzode=(TextView)findViewById(R.id.txt_arzesh);
            arzesheafzode.setTypeface(fontBold);
            arzesheafzode.setText(Farsi.Convert(getResources().getString(R.string.footbal_fans_society)));
            arzesheafzode.setOnClickListener(this);

            // Opens the same screen as the menu's about item.
            final ImageView info = (ImageView) findViewById(R.id.image_info);

            info.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Intent aboutus = new Intent(KhadamateAsli.this,AboutUsActivity.class);
                    startActivity(aboutus);
                }
            });


        } catch (Exception e) {
            // Reports under the onCreate label; the activity still shows whatever setup finished
            // before the failure.
            bugReporter.sendError(e, CLASSNAME, ONCREATE);
            e.printStackTrace();
        }

    }

    /**
     * Returns true even when inflation failed, so the system still treats the menu as handled; the
     * menu resource is taken from the layout folder.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {

        try {

            getMenuInflater().inflate(R.layout.menu, menu);
        } catch (Exception e) {
            bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
            e.printStackTrace();
        }

        return true;

	}
    /**
     * Starts the screen or share sheet for the chosen item. The inner catch reports ordinary
     * exceptions, and the outer one swallows any other Throwable, so this method never throws. The
     * result is always the superclass result, whichever item was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            try {
                switch (item.getItemId()) {

                // about us
                case R.id.menu_aboutus:
                    Intent about = new Intent(KhadamateAsli.this,
                            AboutUsActivity.class);
                    startActivity(about);
                    break;

                // share
                case R.id.menu_share:
                    // The share text is a string resource followed by a download address.
                    String message = this.getResources().getString(R.string.download_pishkhan_from_link) + "http://app-download.example";
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, message);
                    // createChooser lets the user pick the receiving app instead of the system
                    // default.
                    startActivity(Intent.createChooser(share, "share this app"));
                    break;

                // comment
                case R.id.menu_comment:
                    Intent comment = new Intent(KhadamateAsli.this,
                            CommentActivity.class);
                    startActivity(comment);
                    break;

                }
            } catch (Exception e) {
                bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
                e.printStackTrace();
            }
        } catch (Throwable t) {
            //can't handle this exception.
        }

        // Reached after every item, handled or not, so the value returned is never this method's
        // own.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Dispatches a click by view id. Exceptions that the dialog builders do not catch themselves
     * land in the catch here and are reported under the onClick label.
     */
    @Override
    public void onClick(View v) {

        try {

            // Runs for every click before the id checks. Only header ids match a branch in
            // hideOthers, so rows and other views pass through it unchanged.
            hideOthers(v);

            // Header text2 both toggles panel2 through hideOthers and opens the AvayehEntezar
            // screen.
            if(v.getId()==R.id.text2){
                Intent song = new Intent(KhadamateAsli.this,
                        AvayehEntezar.class);
                startActivity(song);

            }

            // These are separate if statements, not an else-if chain; each compares a different
            // id, and the matching one opens a confirmation dialog for its code.
            if (v.getId() == R.id.txt_active) {
                showCustomDialog(ACTIVE_AVAYE_ENTEZAR);
            }
            if (v.getId() == R.id.txt_deactive) {
                showCustomDialog(DE_ACTIVE_AVAYE_ENTEZAR);
            }
            if (v.getId() == R.id.txt_change_song) {
                showCustomDialog(CHANGE_SONG_AVAYE_ENTEZAR);
            }
            if (v.getId() == R.id.txt_active_internet) {

                showCustomDialog(ACTIVE_INTERNET);
            }
            if (v.getId() == R.id.txt_deactive_internet) {
                showCustomDialog(DE_ACTIVE_INTERNET);
            }
            if(v.getId()==R.id.txt_net_guid){
                showCustomDialog(NET_GUIDE);
            }
            if(v.getId()==R.id.txt_net_pack){
                showCustomDialog(NET_PACK);
            }
            if(v.getId()==R.id.txt_payamgir){
                showCustomDialog(PAYAMGIR_KHADAMAT_MOKALEME);
            }
            if(v.getId()==R.id.txt_wait){
                showCustomDialog(WAITING_KHADAMAT_MOKALEME);
            }
            if(v.getId()==R.id.txt_transfer){
                showCustomDialog(TRANSFER_KHADAMAT_MOKALEME);
            }
            if(v.getId()==R.id.txt_limit){
                showCustomDialog(LIMIT_KHADAMAT_MOKALEME);
            }
            // The two transfer rows open dialogs that build their code from user input instead of
            // using a constant.
            if(v.getId()==R.id.txt_tranfer_account){
                showCustomDialogNew();
            }
            if(v.getId()==R.id.txt_tranfer_account_daem){
                showCustomDialogDaemi();
            }
            if(v.getId()==R.id.txt_gh_pass){
                showCustomDialog(KH_1);
            }
            if(v.getId()==R.id.txt_gh_pass_2){
                showCustomDialog(KH_2);
            }
            if(v.getId()==R.id.txt_gh_register){
                showCustomDialog(KH_3);
            }
            if(v.getId()==R.id.txt_chatr_1){
                showCustomDialog(CHATR_1);
            }
            if(v.getId()==R.id.txt_chatr_2){
                showCustomDialog(CHATR_2);
            }
            if(v.getId()==R.id.txt_chatr_3){
                showCustomDialog(CHATR_3);
            }
            if(v.getId()==R.id.txt_fan_football){
                showCustomDialog(PERSPOLIS);
            }
            if(v.getId()==R.id.txt_fan_football_teraktor){
                showCustomDialog(TERAKTOR);
            }
            if(v.getId()==R.id.txt_radyabi){
                showCustomDialog(KH_5);
            }
            if(v.getId()==R.id.txt_buy_internet){
                showCustomDialog(KH_6);
            }
            if(v.getId()==R.id.txt_arzesh){
                showCustomDialog(FOOTBALL_FANS);
            }
            if(v.getId()==R.id.txt_fan_football_esteghlal){
                showCustomDialog(ESTEGHLAL);
            }
        }catch (Exception e) {
            // Reports under the onClick label, also for exceptions thrown inside the dialog
            // builders or in hideOthers' callers.
            bugReporter.sendError(e, CLASSNAME, onClick);
            e.printStackTrace();
        }
    }

    /**
     * Starts a hide animation on the panel in openLayout, if any. Building the ScaleAnimToHide
     * clears openLayout, so later comparisons in this method see null and no second panel is
     * hidden.
     */
    private void hideThemAll(){
        try {
            if(this.openLayout!=null){

                if(this.openLayout == panel1){
                    // Arguments mean scale X 1 to 1 and Y 1 to 0 over 500 ms, then set the panel
                    // to GONE when the animation ends.
                    panel1.startAnimation(new ScaleAnimToHide(1,1,1,0,500,panel1, true));
                }
                if(this.openLayout == panel2){
                    panel2.startAnimation(new ScaleAnimToHide(1,1,1,0,500,panel2, true));
                }
                if(this.openLayout == panel3){
                    panel3.startAnimation(new ScaleAnimToHide(1,1,1,0,500,panel3, true));
                }
                if(this.openLayout == panel4){
                    panel4.startAnimation(new ScaleAnimToHide(1,1,1,0,500,panel4, true));
                }
                if(this.openLayout == panel5){
                    panel5.startAnimation(new ScaleAnimToHide(1,1,1,0,500,panel5, true));
                }
                if(this.openLayout == panel6){
                    panel6.startAnimation(new ScaleAnimToHide(1,1,1,0,500,panel6, true));
                }
            }
        }catch (Exception e) {
            bugReporter.sendError(e, CLASSNAME, hideThemAll);
            e.printStackTrace();
        }
    }

    /**
     * Opens a confirmation dialog that shows code; OK dials it through callUSSD and Cancel just
     * dismisses. Only a missing resource is caught here; any other exception goes up to the
     * caller.
     */
    protected void showCustomDialog(final String code) {

        try {

            // A new translucent, title-less dialog is built on every call; setCancelable(true)
            // lets back or an outside tap dismiss it without dialing.
            dialog = new Dialog(KhadamateAsli.this, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog);

            btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
            btn_no_dialog.setTypeface(fontBold);
            btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));

            btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
            btn_yes_dialog.setTypeface(fontBold);
            btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));

            txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
            txt_code = (TextView) dialog.findViewById(R.id.txt_code);

            txt_dialog.setTypeface(fontBold);
            txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));

            // The code is shown as is, without Farsi.Convert, so the user sees the exact string
            // that will be dialed.
            txt_code.setText(code);

            btn_no_dialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    dialog.dismiss();

                }
            });
            btn_yes_dialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The call is started before the dialog is dismissed; the code comes from the
                    // final parameter captured by this listener.
                    callUSSD(code);

                    dialog.dismiss();

                }
            });


            dialog.show();
        } catch (Resources.NotFoundException e) {
            // Reported under the showCustomDialogWithParameter label to tell it apart from the
            // no-argument overload.
            bugReporter.sendError(e, CLASSNAME, showCustomDialogWithParameter);
            e.printStackTrace();
        }

    }

	/**
	 * Builds a dialog from dialog_transfer with a prompt label and a close image that dismisses
	 * it; it starts no call and reads no input.
	 */
	protected void showCustomDialog() {

        try {
		final Dialog dialog_T =
		        new Dialog(KhadamateAsli.this, android.R.style.Theme_Translucent);
		dialog_T.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_T.setCancelable(true);
		dialog_T.setContentView(R.layout.dialog_transfer);
		
		
		ImageView close = (ImageView)dialog_T.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

                dialog_T.dismiss();

				
			}
		});
		
		txt_dialog=(TextView)dialog_T.findViewById(R.id.txt_dialog);
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.fill_pass_amount_number)));

		dialog_T.show();
        } catch (Exception e) {
            bugReporter.sendError(e, CLASSNAME, showCustomDialog);
            e.printStackTrace();
        }
	}
	
    /**
     * Builds the first transfer dialog: a form with password, amount and number fields, plus a
     * guide view that the guide and back buttons swap in and out. OK builds the code from the
     * three fields and dials it. Only a missing resource is caught here.
     */
    protected void showCustomDialogNew() {

        try {
        dialog_new = new Dialog(KhadamateAsli.this,android.R.style.Theme_Translucent);
        dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_new.setCancelable(true);
        dialog_new.setContentView(R.layout.dialog_transfer_account);

        // main holds the form and main2 the guide text; exactly one of them is meant to be
        // visible, switched by btn_guide and btn_back.
        final LinearLayout formLayout=(LinearLayout)dialog_new.findViewById(R.id.main);
        final LinearLayout guideLayout=(LinearLayout)dialog_new.findViewById(R.id.main2);

        btn_no_dialog=(Button)dialog_new.findViewById(R.id.btn_no);
        btn_no_dialog.setTypeface(fontBold);
        btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));

        btn_yes_dialog=(Button)dialog_new.findViewById(R.id.btn_yes);
        btn_yes_dialog.setTypeface(fontBold);
        btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));


        btn_guide=(ImageButton)dialog_new.findViewById(R.id.btn_guide);
        btn_back=(ImageButton)dialog_new.findViewById(R.id.btn_back);

        edt_pass=(EditText)dialog_new.findViewById(R.id.edt_pass);
        edt_mablagh=(EditText)dialog_new.findViewById(R.id.edt_mablagh);
        edt_MSSIDN=(EditText)dialog_new.findViewById(R.id.edt_MSSIDN);

        txt_dialog=(TextView)dialog_new.findViewById(R.id.txt_dialog);
        txt_dialog.setTypeface(fontBold);
        txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.transfer_pass)));
        txt_dialog1=(TextView)dialog_new.findViewById(R.id.txt_dialog1);
        txt_dialog1.setTypeface(fontBold);
        txt_dialog1.setText(Farsi.Convert(getResources().getString(R.string.your_amount)));

        txt_dialog2=(TextView)dialog_new.findViewById(R.id.txt_dialog2);
        txt_dialog2.setTypeface(fontBold);
        txt_dialog2.setText(Farsi.Convert(getResources().getString(R.string.your_number)));

                TextView txt_pol=(TextView)dialog_new.findViewById(R.id.Txt_pol);
                txt_pol.setTypeface(fontBold);
                txt_pol.setText(Farsi.Convert(getResources().getString(R.string.amount_baze)));


        txt_guide0=(TextView)dialog_new.findViewById(R.id.txt_giud0);
        txt_guide1=(TextView)dialog_new.findViewById(R.id.txt_giud1);
        txt_guide2=(TextView)dialog_new.findViewById(R.id.txt_giud2);
        txt_guide3=(TextView)dialog_new.findViewById(R.id.txt_giud3);
        txt_guide4=(TextView)dialog_new.findViewById(R.id.txt_giud4);

        txt_guide0.setTypeface(fontBold);
        txt_guide1.setTypeface(fontBold);
        txt_guide2.setTypeface(fontBold);
        txt_guide3.setTypeface(fontBold);
        txt_guide4.setTypeface(fontBold);


        txt_guide0.setText(Farsi.Convert(getResources().getString(R.string.txt_guide0)));
        txt_guide1.setText(Farsi.Convert(getResources().getString(R.string.txt_guide1)));
        txt_guide2.setText(Farsi.Convert(getResources().getString(R.string.txt_guide2)));
        txt_guide3.setText(Farsi.Convert(getResources().getString(R.string.txt_guide3)));
        // The first part is wrapped in a font tag so that Html.fromHtml colors it; the guide text
        // follows uncolored. SPANNABLE keeps the color span in the view.
        final String styledText = "<font color='#d61652'>"+Farsi.Convert(getResources().getString(R.string.txt_tavajoh))+"</font>"+Farsi.Convert(getResources().getString(R.string.txt_guide4));
        txt_guide4.setText(Html.fromHtml(styledText), TextView.BufferType.SPANNABLE);


        btn_no_dialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog_new.dismiss();

            }
        });

        // The code is read from the edit fields when OK is tapped, so anything typed after the
        // dialog opened is included.
        btn_yes_dialog.setOnClickListener(new OnClickListener() {
            String edtpassword=edt_pass.getText().toString();
            String edtmablagh=edt_mablagh.getText().toString();
            String edttel=edt_MSSIDN.getText().toString();
            @Override
            public void onClick(View arg0) {
                // Fields go in the order password, amount, number. With password 12, amount 500
                // and number 99 this gives "*132*12*500*99#"; empty fields give empty segments, as
                // in "*132***#". callUSSD then encodes the trailing '#'.
                code_t="*132"+"*"+edt_pass.getText().toString()+"*"+edt_mablagh.getText().toString()+"*"+edt_MSSIDN.getText().toString()+"#";
                callUSSD(code_t);
                dialog_new.dismiss();

            }
        });
        // Shows the guide and hides the form, and swaps the guide button for the back button; back
        // undoes each change.
        btn_guide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                formLayout.setVisibility(View.GONE);
                guideLayout.setVisibility(View.VISIBLE);
                btn_guide.setVisibility(View.GONE);
                btn_back.setVisibility(View.VISIBLE);
            }
        });

        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {


                formLayout.setVisibility(View.VISIBLE);
                guideLayout.setVisibility(View.GONE);
                btn_guide.setVisibility(View.VISIBLE);
                btn_back.setVisibility(View.GONE);
            }
        });

        // The dialog only appears after every label and listener is set, so a missing resource
        // above leaves nothing on screen.
        dialog_new.show();

		} catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogNew);
			e.printStackTrace();
		}
        
	}

    /**
     * Same flow as showCustomDialogNew but with its own layout, a sixth guide line and other guide
     * strings. OK builds a code with the fields in a different order. Only a missing resource is
     * caught here.
     */
    protected void showCustomDialogDaemi() {

        try {
            dialog_new = new Dialog(KhadamateAsli.this,android.R.style.Theme_Translucent);
            dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_new.setCancelable(true);
            dialog_new.setContentView(R.layout.dialog_transfer_account_daemi);

            final LinearLayout formLayout=(LinearLayout)dialog_new.findViewById(R.id.main);
            final LinearLayout guideLayout=(LinearLayout)dialog_new.findViewById(R.id.main2);

            btn_no_dialog=(Button)dialog_new.findViewById(R.id.btn_no);
            btn_no_dialog.setTypeface(fontBold);
            btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));

            btn_yes_dialog=(Button)dialog_new.findViewById(R.id.btn_yes);
            btn_yes_dialog.setTypeface(fontBold);
            btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));


            btn_guide=(ImageButton)dialog_new.findViewById(R.id.btn_guide);
            btn_back=(ImageButton)dialog_new.findViewById(R.id.btn_back);

            edt_pass=(EditText)dialog_new.findViewById(R.id.edt_pass);
            edt_mablagh=(EditText)dialog_new.findViewById(R.id.edt_mablagh);
            edt_MSSIDN=(EditText)dialog_new.findViewById(R.id.edt_MSSIDN);

            txt_dialog=(TextView)dialog_new.findViewById(R.id.txt_dialog);
            txt_dialog.setTypeface(fontBold);
            txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.transfer_pass)));
            txt_dialog1=(TextView)dialog_new.findViewById(R.id.txt_dialog1);
            txt_dialog1.setTypeface(fontBold);
            txt_dialog1.setText(Farsi.Convert(getResources().getString(R.string.your_amount)));

            txt_dialog2=(TextView)dialog_new.findViewById(R.id.txt_dialog2);
            txt_dialog2.setTypeface(fontBold);
            txt_dialog2.setText(Farsi.Convert(getResources().getString(R.string.your_number)));

            TextView txt_pol=(TextView)dialog_new.findViewById(R.id.Txt_pol);
            txt_pol.setTypeface(fontBold);
            txt_pol.setText(Farsi.Convert(getResources().getString(R.string.amount_baze)));


            txt_guide0=(TextView)dialog_new.findViewById(R.id.txt_giud0);
            txt_guide1=(TextView)dialog_new.findViewById(R.id.txt_giud1);
            txt_guide2=(TextView)dialog_new.findViewById(R.id.txt_giud2);
            txt_guide3=(TextView)dialog_new.findViewById(R.id.txt_giud3);
            txt_guide4=(TextView)dialog_new.findViewById(R.id.txt_giud4);
            // Local, unlike the other guide views, because only this dialog has a sixth guide
            // line.
            TextView txt_guide5=(TextView)dialog_new.findViewById(R.id.txt_giud5);

            txt_guide0.setTypeface(fontBold);
            txt_guide1.setTypeface(fontBold);
            txt_guide2.setTypeface(fontBold);
            txt_guide3.setTypeface(fontBold);
            txt_guide4.setTypeface(fontBold);
            txt_guide5.setTypeface(fontBold);


            txt_guide0.setText(Farsi.Convert(getResources().getString(R.string.txt_guide0)));
            txt_guide1.setText(Farsi.Convert(getResources().getString(R.string.txt_guided1)));
            txt_guide2.setText(Farsi.Convert(getResources().getString(R.string.txt_guided2)));
            txt_guide3.setText(Farsi.Convert(getResources().getString(R.string.txt_guided3)));
            final String styledText = "<font color='#d61652'>"+Farsi.Convert(getResources().getString(R.string.txt_tavajoh))+"</font>"+Farsi.Convert(getResources().getString(R.string.txt_guided4));
            txt_guide4.setText(Html.fromHtml(styledText), TextView.BufferType.SPANNABLE);
            final String styledText1 = "<font color='#d61652'>"+Farsi.Convert(getResources().getString(R.string.txt_tavajoh))+"</font>"+Farsi.Convert(getResources().getString(R.string.txt_guided7));
            txt_guide5.setText(Html.fromHtml(styledText1), TextView.BufferType.SPANNABLE);


            btn_no_dialog.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    dialog_new.dismiss();
                }
            });

            btn_yes_dialog.setOnClickListener(new OnClickListener() {
                String edtpassword=edt_pass.getText().toString();
                String edtmablagh=edt_mablagh.getText().toString();
                String edttel=edt_MSSIDN.getText().toString();
                @Override
                public void onClick(View arg0) {
                    // Order here is number, amount, password. With number 99, amount 500 and
                    // password 12 this gives "*111*11*3*99*500*12#".
                    code_t="*111*11*3*"+edt_MSSIDN.getText().toString()+"*"+edt_mablagh.getText().toString()+"*"+edt_pass.getText().toString()+"#";
                    callUSSD(code_t);
                    dialog_new.dismiss();
                }
            });
            btn_guide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    formLayout.setVisibility(View.GONE);
                    guideLayout.setVisibility(View.VISIBLE);
                    btn_guide.setVisibility(View.GONE);
                    btn_back.setVisibility(View.VISIBLE);
                }
            });

            btn_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {


                    formLayout.setVisibility(View.VISIBLE);
                    guideLayout.setVisibility(View.GONE);
                    btn_guide.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                }
            });

            dialog_new.show();

        } catch (Resources.NotFoundException e) {
            bugReporter.sendError(e, CLASSNAME, showCustomDialogDaemi);
            e.printStackTrace();
        }

    }

    /**
     * Dials s as a phone call. When s starts with '*' and ends with '#', callstring becomes s
     * without the '#' plus its percent-encoded form. When it does not, callstring keeps whatever
     * an earlier call left, which is null before the first one. A failure to start the call, for
     * example a missing call permission, is caught and reported.
     */
    protected void callUSSD(String s){

                try {

                    // The trailing '#' has to be encoded for the tel: URI
                    if(s.startsWith("*") && s.endsWith("#")) {

                        // For "*111*221#" this leaves "*111*221".
                        this.callstring = s.substring(0,s.length() -1);

                        // Uri.encode("#") yields "%23", so the URI becomes "tel:*111*221%23".
                        this.callstring =this.callstring + Uri.encode("#");
                    }

                  // ACTION_CALL places the call at once with no dialer screen in between.
                  Intent i = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ this.callstring));
                  startActivity(i);

                } catch (Exception e) {
                    bugReporter.sendError(e, CLASSNAME, callUSSD);
                    e.printStackTrace();
                }

            }
    /**
     * Toggles the panel belonging to the tapped header. The panel's visibility is read first; then
     * hideThemAll hides whatever is open; then the panel is shown only if it was not visible.
     * Tapping the header of the open panel therefore just closes it, and tapping another header
     * closes the old panel and opens the new one.
     */
    private void hideOthers(View layoutView){

        try {
            if(layoutView.getId()==R.id.text1){
                // v must be read before hideThemAll runs, because it is what decides between
                // closing this panel and opening it.
                int v=panel1.getVisibility();

                if(v!=View.VISIBLE){

                    // Only this branch makes its panel visible before hideThemAll. Because v was
                    // read earlier, the show check below still sees the old state.
                    panel1.setVisibility(View.VISIBLE);
                    Log.v("CZ","height..."+panel1.getHeight());
                }

                // hideThemAll has to run before the ScaleAnimToShow is built. That constructor
                // sets openLayout to the new panel, and with the order reversed hideThemAll would
                // hide the panel that was just being opened.
                hideThemAll();

                // Arguments mean scale X 1 to 1 and Y 0 to 1 over 500 ms; ScaleAnimToShow takes
                // its "to" values before its "from" values.
                if(v!=View.VISIBLE){
                    panel1.startAnimation(new ScaleAnimToShow(1,1,1,0,500,panel1, true));
                }

            }else if(layoutView.getId()==R.id.text2){
                int v=panel2.getVisibility();
                hideThemAll();

                if(v!=View.VISIBLE){
                    panel2.startAnimation(new ScaleAnimToShow(1,1,1,0,500,panel2, true));
                }

            }else if(layoutView.getId()==R.id.text3){
                int v=panel3.getVisibility();
                hideThemAll();

                if(v!=View.VISIBLE){
                    panel3.startAnimation(new ScaleAnimToShow(1,1,1,0,500,panel3, true));
                }

            }
            else if(layoutView.getId()==R.id.text4){
                int v=panel4.getVisibility();
                hideThemAll();

                if(v!=View.VISIBLE){
                    panel4.startAnimation(new ScaleAnimToShow(1,1,1,0,500,panel4, true));
                }
            }
            else if(layoutView.getId()==R.id.text5){
                final int v=panel5.getVisibility();
                hideThemAll();

                if(v!=View.VISIBLE){
                    panel5.startAnimation(new ScaleAnimToShow(1,1,1,0,500,panel5, true));
                }

            }
            else if(layoutView.getId()==R.id.text6){
                int v=panel6.getVisibility();
                hideThemAll();

                if(v!=View.VISIBLE){
                    panel6.startAnimation(new ScaleAnimToShow(1,1,1,0,500,panel6, true));
                }
            }


        } catch (Exception e) {
            bugReporter.sendError(e, CLASSNAME, hideOthers);
            e.printStackTrace();
        }

    }

    /**
     * Collapses a panel by scaling it down while moving its bottom margin to a negative value,
     * then sets it to GONE when vanishAfter is true. The margin is stored in the panel's own
     * LinearLayout.LayoutParams, so the panel must sit in a LinearLayout or the cast in the
     * constructor throws.
     */
    public class ScaleAnimToHide extends ScaleAnimation{

        private View mView;

        private LinearLayout.LayoutParams mLayoutParams;

        private int mMarginBottomFromY, mMarginBottomToY;

        private boolean mVanishAfter = false;

        private static final String CLASSNAME2="ScaleAnimToHide";
        private static final String ScaleAnimToHide="ScaleAnimToHideKhadamatehAsli";
        private static final String applyTransformation="applyTransformation";



        /**
         * Clears openLayout and works out the start and end bottom margins from the view's current
         * height and bottom margin.
         */
        public ScaleAnimToHide(float fromX, float toX, float fromY, float toY, int duration, View view, boolean vanishAfter) {
            super(fromX, toX, fromY, toY);
            try {


                setDuration(duration);
                // Clearing openLayout here is what lets hideThemAll run without hiding the same
                // panel again later.
                openLayout=null;
                mView = view;
                mVanishAfter = vanishAfter;
                mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                int height = mView.getHeight();

                // With fromY 1 this is height + bottomMargin - height, so the start margin equals
                // the current bottom margin; for height 200 and margin 0 it is 0.
                mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin-height;
                // With toY 0 and the same numbers this is -(0 + 0) - 200 = -200, so the panel's
                // bottom edge is pulled up by its full height.
                mMarginBottomToY = (int) (0 - ((height * toY) + mLayoutParams.bottomMargin))-height;


                Log.v("CZ", "height..." + height + " , mMarginBottomFromY...." + mMarginBottomFromY + " , mMarginBottomToY.." + mMarginBottomToY);

            }catch (Exception e) {
                bugReporter.sendError(e, CLASSNAME2, ScaleAnimToHide);
                e.printStackTrace();
            }
        }

        /**
         * Runs once per frame after the superclass has applied the scale.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            try {

                // Before the end, the margin moves linearly; with start 0 and end -200, t 0.5
                // gives -100. The final frame writes no margin, so the last value stays in the
                // layout params until a show animation overwrites it.
                if (interpolatedTime < 1.0f) {
                    // Calculating the new bottom margin, and setting it

                    int newMarginBottom = mMarginBottomFromY
                            + (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);
                    // Changing the margin alone does not move anything on screen; the parent has
                    // to lay out again, as the next line asks.
                    mLayoutParams.setMargins(mLayoutParams.leftMargin,
                            mLayoutParams.topMargin, mLayoutParams.rightMargin,
                            newMarginBottom);

                    // Invalidating the layout, making us seeing the changes we made
                    mView.getParent().requestLayout();

                } else if (mVanishAfter) {

                    // Vanishing the view after transformation finished
                    mView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Reported under ScaleAnimToHide's own label so that frame errors are kept apart
                // from constructor errors.
                bugReporter.sendError(e, CLASSNAME2, applyTransformation);
                e.printStackTrace();
            }

        }
    }
    /**
     * Expands a panel by scaling it up while moving its bottom margin from minus its height back
     * to 0. Its constructor records the panel in openLayout, which is how hideThemAll later knows
     * which panel to close.
     */
    public class ScaleAnimToShow extends ScaleAnimation {

        private View mView;

        private LinearLayout.LayoutParams mLayoutParams;

        private int mMarginBottomFromY, mMarginBottomToY;

        private boolean mVanishAfter = false;
        private static final String CLASSNAME3="ScaleAnimToShow";
        private static final String ScaleAnimToShow="ScaleAnimToShowKhadamatehAsli";
        private static final String applyTransformation="applyTransformation";

        /**
         * Takes the "to" values before the "from" values and swaps them for the superclass; the
         * call (1,1,1,0) therefore scales Y from 0 to 1.
         */
        public ScaleAnimToShow(float toX, float fromX, float toY, float fromY, int duration, View view, boolean vanishAfter) {
            super(fromX, toX, fromY, toY);
            try {
                // From here on this panel counts as the open one, even though the animation has
                // not yet played.
                KhadamateAsli.this.openLayout = view;
                setDuration(duration);
                mView = view;
                mVanishAfter = vanishAfter;
                mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // The panel is made visible before its height is read; a height of 0 makes every
                // frame below write a margin of 0.
                mView.setVisibility(View.VISIBLE);
                int height = mView.getHeight();
                // The margin is computed from these two values as height * t - height.
                mMarginBottomFromY = 0;
                mMarginBottomToY = height;

                Log.v("CZ", ".................height..." + mMarginBottomToY + " , mMarginBottomFromY...." + mMarginBottomFromY + " , mMarginBottomToY.." + mMarginBottomToY);
            }catch (Exception e) {
                bugReporter.sendError(e, CLASSNAME3, ScaleAnimToShow);
                e.printStackTrace();
            }

        }

        /**
         * Runs once per frame after the superclass has applied the scale.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Must come first so that the scale part of the animation is still applied to the
            // frame.
            super.applyTransformation(interpolatedTime, t);

            // The frame at t = 1 writes the final margin, 0.
            if (interpolatedTime <= 1.0f) {

                try{

                    // The new margin is height * t - height. With height 200, t = 0 gives -200, t
                    // = 0.5 gives -100, and t = 1 gives 0.
                    int newMarginBottom = (int)((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime) - mMarginBottomToY;

                    mLayoutParams.setMargins(mLayoutParams.leftMargin,
                            mLayoutParams.topMargin, mLayoutParams.rightMargin,
                            newMarginBottom);

                    // Invalidating the layout, making us seeing the changes we made
                    mView.getParent().requestLayout();
                }catch (Exception e) {
                    bugReporter.sendError(e, CLASSNAME3, applyTransformation);
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Analytics start is paired with the stop in onStop so the tracker sees when this screen is
     * visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }
    /**
     * Ends the analytics session opened in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
