#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml):
1. mirrors src/main/java, less the files named in sources-excluded.txt, and stubs/sdk into target/src;
2. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs: target/test-classes);
3. compiles the AARs' and the app's resources with aapt2 and links them into target/resources.ap_;
4. writes an R class for the app, for com.mingle.sticker, for com.smaato.sdk (an ad SDK not served, whose id
   btnClose the fans screen reads) and for each library package from the linked R.txt;
5. writes Robolectric's test_config.properties."""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
AAPT2 = "/usr/lib/android-sdk/build-tools/debian/aapt2"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.innovate.ThaiSocial"
EXTRA_PACKAGES = ["com.mingle.sticker", "com.smaato.sdk"]


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("%s failed:\n%s%s" % (cmd[0], r.stdout, r.stderr))


def mirror():
    excluded = set()
    with open(os.path.join(ROOT, "sources-excluded.txt")) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#"):
                excluded.add(line)
    out = os.path.join(T, "src")
    shutil.rmtree(out, ignore_errors=True)
    for base in ("src/main/java", "stubs/sdk"):
        for d, _, files in os.walk(os.path.join(ROOT, base)):
            for name in files:
                path = os.path.join(d, name)
                rel = os.path.relpath(path, ROOT)
                if rel in excluded:
                    continue
                dest = os.path.join(out, os.path.relpath(path, os.path.join(ROOT, base)))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(path, dest)


def aar_list(name):
    path = os.path.join(T, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def aar_key(path):
    repo = path.split("/repository/")[-1].split("/")
    return "_".join([".".join(repo[:-3]), repo[-3]])


def unpack(aar, classes_dir):
    key = aar_key(aar)
    out = os.path.join(T, "aar", key)
    stamp = os.path.join(classes_dir, ".aar-" + key)
    if not os.path.exists(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    if not os.path.exists(stamp):
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if n.endswith("module-info.class") or n.startswith("META-INF/versions"):
                            continue
                        z.extract(n, classes_dir)
        os.makedirs(classes_dir, exist_ok=True)
        open(stamp, "w").close()
    return key, out


def compile_res(res_dir, zip_path):
    if os.path.isdir(res_dir) and os.listdir(res_dir):
        run(AAPT2, "compile", "--dir", res_dir, "-o", zip_path)
        return True
    return False


def read_symbols(path):
    entries = []
    for line in open(path):
        m = re.match(r"(int(?:\[\])?) (\w+) (\w+) (.*)", line.strip())
        if m:
            entries.append(m.groups())
    return entries


def write_r(package, entries, values):
    by_type = {}
    for kind, rtype, name, _ in entries:
        if (rtype, name) in values:
            by_type.setdefault(rtype, []).append((kind, name, values[(rtype, name)]))
    d = os.path.join(T, "generated-sources", "r", *package.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for rtype in sorted(by_type):
            f.write("  public static final class %s {\n" % rtype)
            for kind, name, value in by_type[rtype]:
                if kind == "int[]":
                    value = "{ %s }" % value.strip("{} ")
                f.write("    public static final %s %s = %s;\n" % (kind, name, value))
            f.write("  }\n")
        f.write("}\n")


def resources(libs):
    zips = []
    packages = []
    for key, out in libs:
        z = os.path.join(T, "aar", key + ".flat.zip")
        if os.path.exists(z) or compile_res(os.path.join(out, "res"), z):
            zips.append(z)
        rtxt = os.path.join(out, "R.txt")
        manifest = os.path.join(out, "AndroidManifest.xml")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) and os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest).read())
            if m:
                packages.append((m.group(1), rtxt))
    app_zip = os.path.join(T, "res-app.flat.zip")
    if os.path.exists(app_zip):
        os.remove(app_zip)
    if compile_res(os.path.join(ROOT, "src/main/res"), app_zip):
        zips.append(app_zip)
    cmd = [AAPT2, "link", "-I", FRAMEWORK, "--manifest", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "--auto-add-overlay", "-o", os.path.join(T, "resources.ap_"),
           "--output-text-symbols", os.path.join(T, "R.txt")]
    for z in zips:
        cmd += ["-R", z]
    run(*cmd)
    shutil.rmtree(os.path.join(T, "generated-sources", "r"), ignore_errors=True)
    app = read_symbols(os.path.join(T, "R.txt"))
    values = {(rtype, name): value for _, rtype, name, value in app}
    for package in [APP_PACKAGE] + EXTRA_PACKAGES:
        write_r(package, app, values)
    merged = {}
    for package, rtxt in packages:
        merged.setdefault(package, []).extend(read_symbols(rtxt))
    for package, entries in merged.items():
        if package not in [APP_PACKAGE] + EXTRA_PACKAGES:
            write_r(package, entries, values)


def test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def main():
    mirror()
    main_aars = aar_list("aars-main.txt")
    test_only = [a for a in aar_list("aars-test.txt") if a not in main_aars]
    libs = [unpack(a, os.path.join(T, "classes")) for a in main_aars]
    for a in test_only:
        unpack(a, os.path.join(T, "test-classes"))
    resources(libs)
    test_config()


if __name__ == "__main__":
    main()
