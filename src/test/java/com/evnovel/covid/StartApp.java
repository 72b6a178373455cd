package com.evnovel.covid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnovel.covid.activities.DashboardActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: runs DashboardActivity under Robolectric (the host's part) against the stub sites,
 * lets its network results arrive, prints the texts the screen shows and saves a picture of it as
 * target/dashboard.png. Run it with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        DashboardActivity dashboard = dashboard();
        TextView india = dashboard.findViewById(R.id.fh_india);
        waitFor(() -> india.length() > 0 && ShadowDialog.getLatestDialog() != null);
        View screen = dashboard.getWindow().getDecorView();
        print(screen);
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
