// Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that
// maven-dependency-plugin copied to target/aar, puts their classes into target/classes,
// and runs Debian's aapt on the app's res and every library's res, giving the R classes
// (target/generated-sources/r) and the resources apk (target/app.ap_) that Robolectric reads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Resources {
    /**
     * This is a relative path, so it resolves against the working directory; main replaces it with
     * args[0], when one is given, before anything reads it.
     */
    static Path TARGET = Paths.get("target");

    public static void main(String[] args) throws Exception {
        if (args.length > 0) TARGET = Paths.get(args[0]);
        Path classes = TARGET.resolve("classes"), unpacked = TARGET.resolve("aar-unpacked");
        Files.createDirectories(classes);
        // -f overwrites existing output, -m writes R classes into the -J directory, and
        // --auto-add-overlay lets a later -S directory add resources that the earlier ones lack.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml"));
        if (Files.isDirectory(Paths.get("src/main/res"))) command.addAll(List.of("-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        List<Path> aars = new ArrayList<>();
        // This throws an IOException when target/aar does not exist, so the AARs must be copied
        // there before this step runs.
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(TARGET.resolve("aar"), "*.aar")) {
            dir.forEach(aars::add);
        }
        // Sorting fixes the unzip order: when two AARs carry the same class file, the one whose
        // name sorts later wins, because REPLACE_EXISTING lets the last copy overwrite earlier
        // ones.
        Collections.sort(aars);
        for (Path aar : aars) {
            // replace drops every ".aar" in the name, not only the suffix, so "x.aar-lib.aar"
            // becomes "x-lib".
            Path out = unpacked.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, out);
            for (Path jar : jars(out)) unzip(jar, classes);
            Path res = out.resolve("res");
            if (Files.isDirectory(res)) {
                // The rewrite edits the unpacked copy in place, so it has to happen before aapt
                // reads the directory.
                rewriteIds(res);
                command.addAll(List.of("-S", res.toString()));
            }
            String manifest = new String(Files.readAllBytes(out.resolve("AndroidManifest.xml")), "UTF-8");
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            // Only the first package attribute is used, and a package already listed is not added
            // again, so two AARs declaring the same package give one entry.
            if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) command.addAll(List.of("-A", "src/main/assets"));
        Path r = TARGET.resolve("generated-sources/r");
        Files.createDirectories(r);
        // --extra-packages takes the packages joined with colons, and aapt also writes an R class
        // for each of them.
        command.addAll(List.of("-I", "/usr/share/android-framework-res/framework-res.apk", "-J", r.toString(),
                "-F", TARGET.resolve("app.ap_").toString(), "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit aborts the build step; inheritIO sends aapt's own output to this
        // process's console.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar comes first, then the libs jars in the order the directory stream returns
        // them, which is unspecified.
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> d = Files.newDirectoryStream(libs, "*.jar")) {
            d.forEach(jars::add);
        }
        return jars;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = to.resolve(e.getName()).normalize();
                // Directory entries, anything under META-INF and names that normalize to a path
                // outside `to`, such as ../x.class, are skipped.
                if (!f.startsWith(to) || e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt1 does not know the short form <id name="x"/> of newer libraries
    static void rewriteIds(Path res) throws IOException {
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path values : dirs) try (DirectoryStream<Path> files = Files.newDirectoryStream(values, "*.xml")) {
                for (Path f : files) {
                    String s = new String(Files.readAllBytes(f), "UTF-8");
                    // Only a self-closing id tag whose sole attribute is name matches: <id
                    // name="x"/> becomes <item type="id" name="x"/>.
                    String t = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    if (!t.equals(s)) Files.write(f, t.getBytes("UTF-8"));
                }
            }
        }
    }
}
