// Build helper run by exec-maven-plugin as a single-file Java program (JDK 11+):
//   java build/AndroidPrep.java <basedir> <buildDir> <framework-res.apk> <extraPackages(colon-separated)> [rOnlyDir]
// With rOnlyDir (used by build/errors.py) it only reruns aapt over the AARs already unpacked
// under buildDir and writes the R classes and resources.ap_ into rOnlyDir.
// 1. unpacks each AAR from target/aar/{main,test}/ into target/aars/<name>/
// 2. unzips their classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
// 3. runs Debian's aapt (v1) over app res + every AAR res dir, producing R.java for the app,
//    the extra packages and every AAR package that has resources, plus target/resources.ap_.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Set<String> packages = new LinkedHashSet<>();
        // Blank pieces are dropped before trimming and the LinkedHashSet removes repeats while
        // keeping first order, so "a.b::c.d:a.b" gives [a.b, c.d] for --extra-packages.
        for (String p : args[3].split(":")) if (!p.isBlank()) packages.add(p.trim());
        Path aars = target.resolve("aars");
        // A fifth argument switches to R-only mode: nothing is unzipped, and the R sources, R.txt
        // and resources.ap_ go under rOnly instead of target.
        Path rOnly = args.length > 4 ? Paths.get(args[4]) : null;
        List<String> resArgs = new ArrayList<>();
        // Maps a manifest package to its R.txt files. AARs sharing one package merge into a single
        // R class, and the TreeMap writes the classes in package order.
        Map<String, List<Path>> libRTxt = new TreeMap<>();
        for (String scope : List.of("main", "test")) {
            Path dir = target.resolve("aar").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classesOut = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> files;
            try (Stream<Path> s = Files.list(dir)) {
                // Sorting by file name keeps unpack order and the order of the -S arguments the
                // same from run to run.
                files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : files) {
                // This branch reads the tree a full run left under aars/<name>. sanitizeValues is
                // not called here because it already rewrote those files in place when they were
                // unpacked.
                if (rOnly != null) {
                    String n = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    Path o = aars.resolve(n);
                    // Only main-scope AARs add resources or R.txt symbols, so test AARs contribute
                    // nothing in this mode.
                    if (scope.equals("main") && hasFiles(o.resolve("res"))) { resArgs.add("-S"); resArgs.add(o.resolve("res").toString()); }
                    if (scope.equals("main") && Files.exists(o.resolve("R.txt")) && Files.size(o.resolve("R.txt")) > 0)
                        libRTxt.computeIfAbsent(manifestPackage(o.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(o.resolve("R.txt"));
                    continue;
                }
                // the test copy holds every scope: skip what main already unpacked
                if (scope.equals("test") && Files.exists(target.resolve("aar/main").resolve(aar.getFileName()))) continue;
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = aars.resolve(name);
                // The filter accepts every entry, and REPLACE_EXISTING lets a rerun overwrite the
                // previous unpack.
                unzip(aar, out, e -> true);
                Path cj = out.resolve("classes.jar");
                // Every META-INF entry except *.kotlin_module is skipped, so manifests and
                // signature files of different jars do not overwrite each other in the shared
                // output folder.
                if (Files.exists(cj)) unzip(cj, classesOut, e -> !e.startsWith("META-INF/") || e.endsWith(".kotlin_module"));
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()))
                        unzip(j, classesOut, e -> !e.startsWith("META-INF/") || e.endsWith(".kotlin_module"));
                }
                Path res = out.resolve("res");
                // Test AAR resources are never passed to aapt, so they get no ids in the merged
                // set.
                if (scope.equals("main") && hasFiles(res)) {
                    // Runs before the folder is added to resArgs, so aapt only ever sees the
                    // rewritten XML.
                    sanitizeValues(res);
                    resArgs.add("-S");
                    resArgs.add(res.toString());
                }
                Path rTxt = out.resolve("R.txt");
                // An empty or missing R.txt gets no R class; manifestPackage throws IOException if
                // the AAR manifest has no package attribute, which aborts the build.
                if (scope.equals("main") && Files.exists(rTxt) && Files.size(rTxt) > 0) {
                    libRTxt.computeIfAbsent(manifestPackage(out.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(rTxt);
                }
            }
        }
        Path rDir = rOnly != null ? rOnly.resolve("r") : target.resolve("generated-sources/r");
        Path symDir = rOnly != null ? rOnly.resolve("r-txt") : target.resolve("r-txt");
        Files.createDirectories(rDir);
        Files.createDirectories(symDir);
        // Must be set before writeLibraryRClasses, which uses it to skip the app's own package.
        packageOfApp = manifestPackage(base.resolve("src/main/AndroidManifest.xml"));
        // -m makes aapt create package folders under -J, and --auto-add-overlay lets the AAR
        // resource folders add new resources, not just override existing ones. aapt gives the
        // leftmost -S folder precedence, so app res wins over every AAR.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        cmd.addAll(resArgs);
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // --output-text-symbols writes R.txt into symDir; writeLibraryRClasses then reads it as
        // the source of the final ids.
        cmd.addAll(List.of("-I", frameworkRes, "-J", rDir.toString(),
                "--output-text-symbols", symDir.toString(),
                "-F", (rOnly != null ? rOnly : target).resolve("resources.ap_").toString()));
        // Makes aapt also emit R.java for each extra package, with the app's ids.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        System.out.println("[android-prep] " + String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // A nonzero aapt exit ends the JVM with the same code, so the Maven build fails and no
        // library R classes are written.
        if (rc != 0) { System.err.println("aapt failed: " + rc); System.exit(rc); }
        writeLibraryRClasses(symDir.resolve("R.txt"), libRTxt, rDir);
    }

    // Like AGP: each AAR's R class holds only the symbols of its own R.txt, with the app's final ids.
    static void writeLibraryRClasses(Path appRTxt, Map<String, List<Path>> libs, Path rDir) throws IOException {
        // R.txt lines look like "int attr colorPrimary 0x7f010001". The split limit of 4 keeps a
        // styleable value such as "{ 0x7f01, 0x7f02 }" whole, and the key becomes "attr
        // colorPrimary".
        Map<String, String[]> app = new HashMap<>();
        for (String line : Files.readAllLines(appRTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) app.put(f[1] + " " + f[2], f);
        }
        for (Map.Entry<String, List<Path>> lib : libs.entrySet()) {
            String pkg = lib.getKey();
            // The app's R.java was already written by aapt through -J; writing it here would
            // replace it with a subset.
            if (pkg.equals(packageOfApp)) continue;
            // The TreeMap and TreeSet sort inner classes and lines, and drop duplicate
            // declarations from several R.txt files of one package.
            Map<String, Set<String>> byType = new TreeMap<>();
            int missing = 0;
            for (Path rTxt : lib.getValue())
                for (String line : Files.readAllLines(rTxt)) {
                    String[] f = line.split(" ", 4);
                    if (f.length < 4) continue;
                    String[] a = app.get(f[1] + " " + f[2]);
                    if (a == null) { // symbol of an older dependency version, gone from the merged set: keep a dummy
                        // The dummy keeps the library's declared Java type: "int[]" gets an empty
                        // array initializer, and "int" gets 0.
                        a = new String[] { f[0], f[1], f[2], f[0].equals("int[]") ? "{ }" : "0" };
                        missing++;
                    }
                    // The app's type and value are used when the symbol exists. The fields are
                    // static but not final, so they are not compile-time constants and cannot
                    // serve as switch case labels.
                    byType.computeIfAbsent(a[1], k -> new TreeSet<>())
                          .add("    public static " + a[0] + " " + a[2] + " = " + a[3] + ";");
                }
            if (missing > 0) System.out.println("[android-prep] " + pkg + ": " + missing + " R.txt symbols not in merged resources (dummy 0)");
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> t : byType.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String d : t.getValue()) sb.append(d).append('\n');
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }
    }
    /**
     * Stays "" until main reads the app manifest.
     */
    static String packageOfApp = "";

    // aapt2-compiled AAR resources use forms aapt v1 rejects; rewrite them in place.
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Matches the whole opening tag of an attr whose name starts with "android:".
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^\"]+\"[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

    static void sanitizeValues(Path res) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path x : xmls) {
            String in = Files.readString(x);
            String out = in;
            if (!x.getParent().getFileName().toString().startsWith("values")) {
                // aapt2 accepts forward references "@id/x"; aapt v1 wants "@+id/x"
                out = out.replace("\"@id/", "\"@+id/");
            }
            // Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
            out = ID_TAG.matcher(out).replaceAll("<item type=\"id\" name=\"$1\"/>");
            // Strips format attributes only inside android: attr tags, so <attr
            // name="android:textSize" format="dimension"/> becomes <attr
            // name="android:textSize"/>. quoteReplacement keeps a $ or \ in the tag from being
            // read as a group reference.
            Matcher m = ANDROID_ATTR.matcher(out);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(FORMAT.matcher(m.group()).replaceAll("")));
            m.appendTail(sb);
            out = sb.toString();
            // Files are rewritten only when something changed, so untouched files keep their
            // timestamps.
            if (!out.equals(in)) Files.writeString(x, out);
        }
    }

    /**
     * False for a missing folder and for one that holds only empty subfolders.
     */
    static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." preceded by whitespace anywhere in the file, for example '
        // package="com.x.y"'.
        Matcher m = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    interface EntryFilter { boolean accept(String name); }

    static void unzip(Path zip, Path dest, EntryFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                // An entry such as "../x" normalizes to a path outside dest and aborts the unzip
                // with IOException.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName());
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes from the stream, replacing any earlier
                // file with the same name.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
