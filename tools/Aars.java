// Build step, run by Maven in generate-sources: Maven puts no AAR on a class path, so this copies the
// classes of each AAR (classes.jar and libs/*.jar) into target/classes, or target/test-classes for
// test-only AARs, and compiles the app's resources with those of the AARs through aapt, writing R for
// the app and every library package to target/generated-sources/r and the resources to
// target/resources.ap_.
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Reads the AAR lists that the build writes under the target directory given as args[0]; args[1]
 * is the platform jar aapt compiles against through -I.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        // Only AARs in aars-test.txt are walked; being also in aars-main.txt sends an AAR's
        // classes to target/classes and lets its resources and package into the aapt run.
        List<String> main = paths(target.resolve("aars-main.txt"));
        // The app's src/main/res is the first -S directory, and aapt takes the leftmost match, so
        // app resources win over same-named AAR ones.
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", args[1], "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        for (String aar : paths(target.resolve("aars-test.txt"))) {
            boolean forMain = main.contains(aar);
            Path classes = target.resolve(forMain ? "classes" : "test-classes");
            // Entries keep their res/ prefix when copied, so aapt is later pointed at the res
            // folder inside this one.
            Path res = target.resolve("aars").resolve(Paths.get(aar).getFileName().toString());
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    // && binds tighter than ||, so this matches classes.jar and any .jar under
                    // libs/, for test-only AARs too.
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (forMain && name.startsWith("res/")) {
                        copy(zip.getInputStream(e), res.resolve(name));
                        hasRes = true;
                    } else if (forMain && name.equals("R.txt") && e.getSize() > 0) {
                        packages.add(manifestPackage(zip));
                    }
                }
            }
            if (hasRes) aapt.addAll(Arrays.asList("-S", res.resolve("res").toString()));
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        if (!packages.isEmpty()) aapt.addAll(Arrays.asList("--extra-packages", String.join(":", packages)));
        aapt.addAll(Arrays.asList("-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        int code = new ProcessBuilder(aapt).inheritIO().start().waitFor();
        if (code != 0) throw new IllegalStateException("aapt failed with exit code " + code);
    }

    private static List<String> paths(Path file) throws IOException {
        // The platform path separator splits the list, so "x.aar:y.aar" on Unix gives two paths; a
        // blank file gives an empty list.
        String text = new String(Files.readAllBytes(file)).trim();
        return text.isEmpty() ? Collections.emptyList() : Arrays.asList(text.split(java.io.File.pathSeparator));
    }

    private static String manifestPackage(ZipFile zip) throws IOException {
        String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes());
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        if (!m.find()) throw new IllegalStateException("no package in " + zip.getName());
        return m.group(1);
    }

    private static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // copy reads the stream only to the end of the current entry, so each class lands in
            // its own file; other entries are skipped.
            if (!e.isDirectory() && e.getName().endsWith(".class")) copy(jar, dir.resolve(e.getName()));
        }
    }

    private static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        // Replacing lets a rerun overwrite earlier output, and a class present in several jars
        // ends as the last copy.
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
