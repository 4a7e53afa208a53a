/*
 * The start command (README): starts the stand-ins, launches the launcher activity from the
 * manifest's MAIN intent under Robolectric, plays the host's part of sign-in (the browser step),
 * and follows the screens the program opens, writing a PNG of each to target/ and printing which
 * activity shows. The stand-in cloud's user is chosen with -Dstart.profile: new (no cloud user
 * yet), one (one location with one thermostat) or many (two locations).
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luxproducts.homecomfort.thermostat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    private int shots;

    @Test
    public void start() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        Session.signOut(RuntimeEnvironment.getApplication());
        Session.installBrowser(RuntimeEnvironment.getApplication());
        JsonObject account = Session.account(cloud, "ann@example.com", "Ann", "Lee");
        String profile = System.getProperty("start.profile", "new");
        if (!profile.equals("new")) {
            cloud.state.add("user", user(account, profile.equals("one") ? 1 : 2));
            JsonObject weather = new JsonObject();
            for (String location : new String[] {"L1", "L2"}) {
                JsonObject report = new JsonObject();
                report.addProperty("tempF", 51);
                report.addProperty("humidity", 40);
                report.addProperty("icon", 1);
                report.addProperty("iconTextDay", "Sunny");
                report.addProperty("forecastHighF", 60);
                report.addProperty("forecastLowF", 45);
                weather.add(location, report);
            }
            cloud.state.add("weather", weather);
        }

        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(main);
        for (int step = 0; step < 6; step++) {
            Activity current = screen;
            if (current.findViewById(R.id.btnLogin) != null) {
                current.findViewById(R.id.btnLogin).performClick();
                Session.completeBrowserStep(current, cloud);
            }
            try {
                Session.waitFor(() -> Shadows.shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                break;
            }
            screen = show(Shadows.shadowOf(current).getNextStartedActivity());
        }
        System.out.println("START: the program shows " + screen.getClass().getName());
    }

    private Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Session.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/start-" + (++shots) + "-" + type.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: " + type.getName() + " shows (" + file + ")");
        return activity;
    }

    private static JsonObject user(JsonObject account, int locations) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.get("accountId").getAsString());
        user.addProperty("email", account.get("email").getAsString());
        user.addProperty("firstname", account.get("firstname").getAsString());
        user.addProperty("lastname", account.get("lastname").getAsString());
        JsonArray list = new JsonArray();
        for (int i = 1; i <= locations; i++) {
            JsonObject location = new JsonObject();
            location.addProperty("id", "L" + i);
            location.addProperty("name", "Home " + i);
            location.addProperty("isverified", true);
            JsonArray devices = new JsonArray();
            JsonObject device = new JsonObject();
            device.addProperty("id", "L" + i + "-dev0");
            device.addProperty("name", "Hallway");
            device.addProperty("devicemodel", 3);
            device.addProperty("locationid", "L" + i);
            device.addProperty("isonline", true);
            device.addProperty("currenttemp", 70);
            device.addProperty("tempformat", 1);
            devices.add(device);
            location.add("devices", devices);
            JsonObject holder = new JsonObject();
            holder.add("role", JsonParser.parseString("{\"name\":\"Owner\"}"));
            JsonArray roles = new JsonArray();
            roles.add(holder);
            JsonObject owner = new JsonObject();
            owner.addProperty("id", account.get("accountId").getAsString());
            owner.addProperty("name", account.get("firstname").getAsString() + " " + account.get("lastname").getAsString());
            owner.addProperty("email", account.get("email").getAsString());
            owner.add("locationroles", roles);
            JsonArray users = new JsonArray();
            users.add(owner);
            location.add("users", users);
            location.add("invitations", new JsonArray());
            list.add(location);
        }
        user.add("locations", list);
        return user;
    }
}
