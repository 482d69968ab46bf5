/*
 * Shows the three dialogs used by question screens and reports what happens through a
 * DialogClicker callback. The win and end-game dialogs have no buttons: delayMoment calls
 * OnPositive two seconds after either one is shown. The reset dialog instead waits for its yes or
 * no button. The win and alert dialogs are kept in fields so dismissDialog can close them later.
 */
package kg.avisa.questions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kg.avisa.readbyplaying.R;

public class QuestionDialogHelper{

        private Context mContext;
        /**
         * Each show method overwrites its field, so dismissDialog reaches only the most recently
         * created alert or win dialog.
         */
        private AlertDialog alertDialog;
        private Dialog windlg;
        private Dialog resetdlg;

        public QuestionDialogHelper(Context context){
        this.mContext = context;
        }

        /**
         * Loads the font from assets on every call and shows the windialog layout in a Dialog
         * using the transparent style.
         */
        public void guessedDialog(final DialogClicker dialogClicker){
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Nautilus.otf");
            View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE )).inflate(R.layout.windialog, null );
            windlg = new Dialog(mContext,R.style.TrasparentDialog);
            windlg.setContentView(view);

            TextView dlgtxt = (TextView) view.findViewById(R.id.windialogtxt);

            dlgtxt.setText(mContext.getString(R.string.dialog_question_correct_title));
            dlgtxt.setTypeface(tf);

            windlg.show();
            delayMoment(dialogClicker);
        }

        public void endGameDialog(final DialogClicker dialogClicker){

            // A plain AlertDialog whose only content is the correct-answer title string.
            alertDialog = new AlertDialog.Builder(mContext)
            .setTitle(mContext.getString(R.string.dialog_question_correct_title))
            .create();

            alertDialog.show();
            delayMoment(dialogClicker);
        }

        /**
         * The reset dialog is not cancelable, so it cannot be closed by the back key or an outside
         * tap. Its two buttons only forward to the callback and do not dismiss it themselves.
         */
        public void tooMuchAttempts(final DialogClicker dialogClicker){
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Nautilus.otf");
            View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE )).inflate(R.layout.resetdialog, null );
            resetdlg = new Dialog(mContext,R.style.TrasparentDialog);
            resetdlg.setContentView(view);
            Button btn_pos = (Button)view.findViewById(R.id.yes_btn);
            Button btn_neg = (Button)view.findViewById(R.id.no_btn);
            TextView title = (TextView)view.findViewById(R.id.title);

            title.setTypeface(tf);
            btn_pos.setTypeface(tf);
            btn_neg.setTypeface(tf);

            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClicker.OnPositive();
                }
            });
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClicker.OnNegative();
                }
            });
            resetdlg.setCancelable(false);
            resetdlg.show();
        }

        /**
         * Either field may still be null if its show method never ran, hence the checks.
         */
        public void dismissDialog(){
        if(alertDialog!=null)
        alertDialog.dismiss();

        if (windlg !=null)
        windlg.dismiss();

        }

        /**
         * OnNegative is reached only from the reset dialog's no button, while both timed dialogs
         * call only OnPositive.
         */
        public interface DialogClicker{
        public void OnPositive();
        public void OnNegative();
        }

        // Calls OnPositive after a two second pause.
        private void delayMoment(final DialogClicker dialogClicker){
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the UI thread. The delayed callback leaves the shown dialog open.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    dialogClicker.OnPositive();
                }
            },2000);
        }
}
