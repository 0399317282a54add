// Stand-in for the HT SDK's change-password screen: a bare screen that opens.
package obnerel.core.ui.usercenter.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class KyzhChangePasswordActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, KyzhChangePasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("修改密码");
        setContentView(title);
    }
}
