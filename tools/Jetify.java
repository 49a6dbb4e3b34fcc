// Build step: rewrites the android.support references of the AARs named on the command line
// (ARouter, vlayout, SmartRefreshLayout ship support-library bytecode) to AndroidX, and points
// the AAR list that android-prepare.sh reads at the rewritten copies.
//   java -cp <jetifier-processor> tools/Jetify.java TARGET_DIR NAME_PREFIX...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Reads the colon-separated AAR paths in android/aars.txt under the first argument, replaces each
 * whose file name starts with any later argument by a copy of the same name in android/jetified,
 * and writes the list back to the same file in the same order. The transform runs only when that
 * copy does not yet exist.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Path list = Path.of(args[0], "android", "aars.txt");
        File out = new File(args[0], "android/jetified");
        out.mkdirs();
        List<String> aars = new ArrayList<>();
        for (String aar : Files.readString(list).trim().split(":")) {
            String name = new File(aar).getName();
            for (int i = 1; i < args.length; i++) {
                if (name.startsWith(args[i])) {
                    File jetified = new File(out, name);
                    if (!jetified.exists()) {
                        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                                false, false, true, false, false, null)
                            .transform2(Set.of(new FileMapping(new File(aar), jetified)), true, false);
                    }
                    // On a rerun the list already names the copies, whose names still match, so
                    // each path maps onto itself and nothing is transformed.
                    aar = jetified.getPath();
                }
            }
            aars.add(aar);
        }
        Files.writeString(list, String.join(":", aars));
    }
}
