#!/usr/bin/env python3
"""The build's preparation and commands (README.md lists them).

  python3 tools/build.py prepare   libraries, resources and the source tree of the parts that are in
  python3 tools/build.py test      prepare, then `mvn test`, then how many first-commit files compile
  python3 tools/build.py whole     compile the whole tree and print the errors grouped by part
  python3 tools/build.py check PART [PART ...]   compile some parts alone, errors grouped by part
  python3 tools/build.py start [Activity] [key=value ...]   start the app under Robolectric
  python3 tools/build.py tests NAME [TestPattern]   run some tests in target/tests-NAME

PARTS_IN below is the one list of the parts that are in (../shared/parts.md names them).
"""
import hashlib, inspect, os, re, shutil, subprocess, sys, time, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
DEPS = os.path.join(T, "deps")
JAVA = os.path.join(ROOT, "src", "main", "java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "xyz.be.customer"
# Packages that the code imports R from, beside the app's own (aapt's --extra-packages).
EXTRA_R = ["xyz.be.new_core_ui", "xyz.be.coreui.core_ui", "xyz.be.transport",
           "xyz.be.customer.dialycommute", "vn.brileno.ekyc.sdk.eid", "xyz.be.be_call"]


# The parts of ../shared/parts.md: folders under src/main/java; a more specific folder wins.
PARTS = {
    "base": ["xyz/be/utils", "xyz/be/common", "xyz/be/networking", "xyz/be/dependency", "xyz/be/tracking",
             "xyz/be/domain", "xyz/be/repository", "xyz/be/data"],
    "model": ["xyz/be/model"],
    "ui-kit": ["xyz/be/new_core_ui", "xyz/be/coreui"],
    "sdks": ["vn", "app", "unnamed", "xyz/be/be_call"],
    "core": ["xyz/be/core"],
    "transport": ["xyz/be/transport"],
    "delivery-main": ["xyz/be/delivery/ui/main"],
    "delivery-revamp": ["xyz/be/delivery/ui/revampv2"],
    "delivery-rest": ["xyz/be/delivery"],
    "customer-home": ["xyz/be/customer/newHome", "xyz/be/customer/home"],
    "customer-booking": ["xyz/be/customer/dynamic_booking_service", "xyz/be/customer/dialycommute",
                         "xyz/be/customer/live_activities", "xyz/be/customer/new_search"],
    "customer-ui": ["xyz/be/customer/" + d for d in (
        "databinding chat emergency v3 adapters views widgets utils datastructure fragments bottomSheet "
        "invoiceinformation").split()],
    "customer-app": ["xyz/be/customer"],
}
# The parts that are in: each compiles whole in the build that CI runs (all of them).
PARTS_IN = list(PARTS)


def part_of(rel):
    best, blen = None, -1
    for part, folders in PARTS.items():
        for f in folders:
            if (rel == f or rel.startswith(f + "/")) and len(f) > blen:
                best, blen = part, len(f)
    return best


def sh(cmd, **kw):
    print("+ " + " ".join(cmd)[:300], file=sys.stderr)
    r = subprocess.run(cmd, **kw)
    if r.returncode:
        sys.exit(f"failed ({r.returncode}): {' '.join(cmd)[:300]}")
    return r


def stamp(name, *inputs):
    """True when the inputs changed since the last run of a step."""
    h = hashlib.sha1()
    for i in inputs:
        h.update(str(i).encode())
    p = os.path.join(T, "stamps", name)
    old = open(p).read() if os.path.exists(p) else ""
    return old != h.hexdigest(), lambda: (os.makedirs(os.path.dirname(p), exist_ok=True),
                                          open(p, "w").write(h.hexdigest()))


def tree_state(*dirs):
    out = []
    for d in dirs:
        for base, _, files in os.walk(d):
            for f in files:
                p = os.path.join(base, f)
                out.append((p, os.path.getmtime(p), os.path.getsize(p)))
    return sorted(out)


# ---------------------------------------------------------------- libraries
def libraries():
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    changed, done = stamp("deps", pom[pom.find("<id>android-libraries</id>"):],
                          open(os.path.join(ROOT, "tools", "deps.py")).read())
    files = os.path.join(DEPS, "files.txt")
    if changed or not os.path.exists(files):
        sh([sys.executable, os.path.join(ROOT, "tools", "deps.py")])
    libs = [l.split("\t") for l in open(files).read().split("\n") if l]
    changed2, done2 = stamp("unpack", open(files).read(), inspect.getsource(unpack) + inspect.getsource(merge))
    if changed or changed2 or not os.path.exists(os.path.join(DEPS, "libs.jar")):
        unpack(libs)
        done2()
    done()
    return libs


def unpack(libs):
    aar_dir = os.path.join(DEPS, "aar")
    shutil.rmtree(aar_dir, ignore_errors=True)
    jars = []
    for ext, coord, p in libs:
        name = coord.replace(":", "_")
        if ext == "jar":
            jars.append(p)
            continue
        d = os.path.join(aar_dir, name)
        os.makedirs(d)
        with zipfile.ZipFile(p) as z:
            for n in z.namelist():
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    target = os.path.join(d, n.replace("/", "_"))
                    with open(target, "wb") as f:
                        f.write(z.read(n))
                    jars.append(target)
                elif n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml") or n.startswith("assets/"):
                    if n.endswith("/"):
                        continue
                    target = os.path.join(d, n)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, "wb") as f:
                        f.write(z.read(n))
    merge(jars, os.path.join(DEPS, "libs.jar"))


def merge(jars, out):
    seen, services = set(), {}
    tmp = out + ".tmp"
    with zipfile.ZipFile(tmp, "w", zipfile.ZIP_DEFLATED) as zo:
        for j in jars:
            try:
                zi = zipfile.ZipFile(j)
            except zipfile.BadZipFile:
                continue
            with zi:
                for n in zi.namelist():
                    if n.endswith("/") or n.endswith("module-info.class"):
                        continue
                    u = n.upper()
                    if u.startswith("META-INF/") and (u.endswith(".SF") or u.endswith(".RSA") or u.endswith(".DSA")
                                                      or u.endswith(".EC") or u == "META-INF/MANIFEST.MF"):
                        continue
                    if n.startswith("META-INF/services/"):
                        services.setdefault(n, []).append(zi.read(n))
                        continue
                    name = n
                    if name in seen:
                        if name.endswith(".kotlin_module"):
                            k = 2
                            while f"{name[:-14]}_{k}.kotlin_module" in seen:
                                k += 1
                            name = f"{name[:-14]}_{k}.kotlin_module"
                        else:
                            continue
                    seen.add(name)
                    zo.writestr(name, zi.read(n))
        for n, parts in services.items():
            zo.writestr(n, b"\n".join(parts))
    os.replace(tmp, out)


# ---------------------------------------------------------------- resources
def aar_packages():
    out = []
    aar_dir = os.path.join(DEPS, "aar")
    for name in sorted(os.listdir(aar_dir)):
        d = os.path.join(aar_dir, name)
        m = os.path.join(d, "AndroidManifest.xml")
        pkg = ET.parse(m).getroot().get("package") if os.path.exists(m) else None
        out.append((name, d, pkg))
    return out


def framework_attrs():
    p = os.path.join(DEPS, "framework-attrs.txt")
    if not os.path.exists(p):
        r = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True)
        names = sorted(set(re.findall(r"android:(\w+)/([\w.]+):", r.stdout)))
        with open(p, "w") as f:
            f.write("\n".join(f"{t}/{n}" for t, n in names))
    return set(open(p).read().split())


ANDROID_NS = "http://schemas.android.com/apk/res/android"


def sanitize(src, dst, known):
    """Copies a library's res/ for Debian's aapt (Android 10): drops what names newer framework resources."""
    def ok_ref(s):
        for t, n in re.findall(r"[@?]android:(?:(\w+)/)?([\w.]+)", s or ""):
            if f"{t or 'attr'}/{n}" not in known:
                return False
        return True
    macros = {}
    for base, _, files in os.walk(src):
        for f in files:
            if os.path.basename(base).startswith("values") and f.endswith(".xml"):
                for n, v in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>',
                                       open(os.path.join(base, f), encoding="utf-8").read(), flags=re.S):
                    macros[n] = v.strip()
    def unmacro(s):
        for _ in range(5):
            s2 = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s
    for base, _, files in os.walk(src):
        rel = os.path.relpath(base, src)
        if any(q.startswith("v") and q[1:].isdigit() and int(q[1:]) > 29 for q in rel.split("-")):
            continue
        for f in files:
            p = os.path.join(base, f)
            out = os.path.join(dst, rel, f)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(p, out)
                continue
            data = open(p, encoding="utf-8").read()
            data = unmacro(re.sub(r"<macro\b.*?</macro>", "", data, flags=re.S))
            data = re.sub(r"<overlayable\b.*?</overlayable>", "", data, flags=re.S)
            data = re.sub(r"<staging-public-group\b.*?</staging-public-group>", "", data, flags=re.S)
            data = re.sub(r"<staging-public-group-final\b.*?</staging-public-group-final>", "", data, flags=re.S)
            data = re.sub(r'<dimen\s+name="([^"]+)"\s*>([\d.]+%)</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', data)
            data = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', data)
            data = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', data)
            data = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', data)
            # attributes android:X that Android 10 lacks
            def attr(m):
                return m.group(0) if f"attr/{m.group(1)}" in known else ""
            data = re.sub(r'\sandroid:(\w+)\s*=\s*"[^"]*"', attr, data)
            # values: items and attrs that name newer framework resources
            def item(m):
                whole = m.group(0)
                name = m.group(1)
                if name.startswith("android:") and f"attr/{name[8:]}" not in known:
                    return ""
                return whole if ok_ref(whole) else ""
            data = re.sub(r'<item\s+name="([^"]+)"[^>]*?(?:/>|>.*?</item>)', item, data, flags=re.S)
            data = re.sub(r'<attr\s+name="(android:[^"]+)"[^>]*?(?:/>|>.*?</attr>)', item, data, flags=re.S)
            if rel.startswith("values") and not ok_ref(data):
                data = re.sub(r'<(color|dimen|string|integer|bool|drawable)\s+name="[^"]+"[^>]*>[^<]*</\1>',
                              lambda m: m.group(0) if ok_ref(m.group(0)) else "", data)
            if not rel.startswith("values") and not ok_ref(data):
                continue
            if not rel.startswith("values"):
                data = data.replace('"@id/', '"@+id/')
            with open(out, "w", encoding="utf-8") as fo:
                fo.write(data)


def resources():
    res_dirs = [os.path.join(ROOT, "src", "main", "res")]
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    pkgs = aar_packages()
    changed, done = stamp("res", tree_state(res_dirs[0]), open(manifest).read(), open(__file__).read(),
                          open(os.path.join(DEPS, "files.txt")).read())
    gen = os.path.join(T, "generated-sources", "r")
    apk = os.path.join(T, "resources.ap_")
    if not changed and os.path.exists(apk):
        return
    known = framework_attrs()
    clean = os.path.join(DEPS, "res")
    if changed or not os.path.exists(clean):
        shutil.rmtree(clean, ignore_errors=True)
        for name, d, pkg in pkgs:
            if os.path.isdir(os.path.join(d, "res")):
                sanitize(os.path.join(d, "res"), os.path.join(clean, name), known)
    final_gen, final_apk = gen, apk
    gen, apk = gen + ".new", apk + ".new"
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    # aapt (unlike aapt2) wants an id declared before a layout refers to it: the app's res is
    # compiled from a copy in which layouts declare every id they name.
    app_res = os.path.join(T, "app-res")
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(res_dirs[0], app_res)
    for base, _, files in os.walk(app_res):
        if not os.path.basename(base).startswith("values"):
            for f in files:
                if f.endswith(".xml"):
                    p = os.path.join(base, f)
                    data = open(p, encoding="utf-8").read()
                    open(p, "w", encoding="utf-8").write(data.replace('"@id/', '"@+id/'))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", apk, "--extra-packages", ":".join(EXTRA_R), "-S", app_res]
    for name, d, pkg in pkgs:
        if os.path.isdir(os.path.join(clean, name)):
            cmd += ["-S", os.path.join(clean, name)]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    sh(cmd)
    library_r(gen, pkgs)
    shutil.rmtree(final_gen, ignore_errors=True)
    os.replace(gen, final_gen)
    os.replace(apk, final_apk)
    apk = final_apk
    # Robolectric reads the resource table, manifest and assets through this file.
    cfg = os.path.join(T, "robolectric", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(cfg), exist_ok=True)
    with open(cfg, "w") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
                f"android_merged_assets={assets}\nandroid_custom_package={APP_PACKAGE}\n")
    done()


def library_r(gen, pkgs):
    """An R class for each library package, with the final ids of the symbols its R.txt names."""
    app_r = open(os.path.join(gen, *APP_PACKAGE.split("."), "R.java")).read()
    values = {}
    for cls, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", app_r, flags=re.S):
        for decl in re.findall(r"public static (?:final )?int(?:\[\])? (\w+)\s*=\s*([^;]+);", body, flags=re.S):
            values[(cls, decl[0])] = decl[1]
    done = set(EXTRA_R) | {APP_PACKAGE}
    for name, d, pkg in pkgs:
        rtxt = os.path.join(d, "R.txt")
        if not pkg or pkg in done or not os.path.exists(rtxt):
            continue
        done.add(pkg)
        classes = {}
        for line in open(rtxt):
            parts = line.split(None, 3)
            if len(parts) < 3:
                continue
            typ, cls, sym = parts[0], parts[1], parts[2]
            v = values.get((cls, sym))
            if v is None and "_android_" in sym:  # a framework attribute that Android 10's aapt lacks (lStar):
                v = values.get((cls, sym.replace("_android_", "_", 1)))  # the library's own attribute of that name
            if v is None:
                continue
            classes.setdefault(cls, []).append(f"    public static {'int[]' if typ == 'int[]' else 'int'} {sym} = {v};")
        if not classes:
            continue
        out = os.path.join(gen, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w") as f:
            f.write(f"package {pkg};\n\npublic final class R {{\n")
            for cls, lines in classes.items():
                f.write(f"  public static final class {cls} {{\n" + "\n".join(lines) + "\n  }\n")
            f.write("}\n")


# ---------------------------------------------------------------- sources
def source_tree(parts, dst=os.path.join(T, "src-in"), more=()):
    shutil.rmtree(dst, ignore_errors=True)
    n = 0
    for base, _, files in os.walk(JAVA):
        for f in files:
            p = os.path.join(base, f)
            rel = os.path.relpath(p, JAVA)
            if (part_of(os.path.dirname(rel)) in parts or always_in(rel, parts, more)) and not excluded(rel):
                out = os.path.join(dst, rel)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                os.symlink(p, out)
                n += 1
    os.makedirs(dst, exist_ok=True)
    return n


def test_tree(parts, dst):
    """The tests of the parts in the build (a part's tests come in with it), and the app's start tests."""
    shutil.rmtree(dst, ignore_errors=True)
    for base, _, files in os.walk(os.path.join(ROOT, "src/test/java")):
        rel = os.path.relpath(base, os.path.join(ROOT, "src/test/java"))
        if part_of(rel) in parts or rel in ("xyz/be/customer", "xyz/be/customer/start"):
            for f in files:
                os.makedirs(os.path.join(dst, rel), exist_ok=True)
                os.symlink(os.path.join(base, f), os.path.join(dst, rel, f))
    os.makedirs(dst, exist_ok=True)


def excluded(rel):
    """Files left out of the build (README.md says which and why)."""
    return rel in LEFT_OUT


# In the build before their parts are: the start (it starts the parts that are in), and classes
# of other parts' packages that the parts in need.
ALWAYS_IN = {"xyz/be/customer/MyApplication.java"}

# Files of other parts' folders that a part needs before their own part is in: they come into
# the build with the part that needs them.
NEEDED = {
    "sdks": ["xyz/be/customer/newHome/utils/carousel/model/CarouselItem.kt"],
    "core": [
             "xyz/be/customer/databinding/CameraUiContainerBinding.java",
             "xyz/be/customer/databinding/CameraUiNoteBinding.java",
             "xyz/be/customer/databinding/CameraVideoUiContainerBinding.java",
             "xyz/be/customer/databinding/DialogBuilderBinding.java",
             "xyz/be/customer/databinding/DialogResponseErrorBinding.java",
             "xyz/be/customer/databinding/DialogResponseUpdateBinding.java",
             "xyz/be/customer/databinding/DialogWarningBinding.java",
             "xyz/be/customer/databinding/EKycIntroDetailLayoutBinding.java",
             "xyz/be/customer/databinding/EKycVerifyLayoutBinding.java",
             "xyz/be/customer/databinding/EKycVerifyStatusLayoutBinding.java",
             "xyz/be/customer/databinding/FragmentGalleryBinding.java",
             "xyz/be/customer/databinding/InsuranceBlockLayoutBinding.java",
             "xyz/be/customer/databinding/InsuranceBookingViewBinding.java",
             "xyz/be/customer/databinding/KycTypeItemBinding.java",
             "xyz/be/customer/databinding/PreTipItemBinding.java",
             "xyz/be/customer/databinding/PreTipLayoutBinding.java",
             "xyz/be/customer/databinding/SelectKycTypeLayoutBinding.java",
             "xyz/be/customer/databinding/TipForDriverViewBinding.java",
             "xyz/be/customer/databinding/TipSuggestionItemBinding.java",
             "xyz/be/customer/databinding/ViewToastBinding.java",
             "xyz/be/delivery/PadServiceType.kt",
             "xyz/be/delivery/ui/main/revamp/addstopinfo/CheckBoxListType.kt",
             "xyz/be/customer/newHome/uimodel/BeOneEntryPointUiState.kt",
             "xyz/be/customer/platform/location/BeLocationException.kt",
             "xyz/be/customer/platform/location/BeMockLocationException.kt",
             "xyz/be/delivery/ui/main/revamp/core/ui/table/BeTable.kt",
             "xyz/be/delivery/ui/verify",
             "xyz/be/delivery/ui/placing/PlaceOrderBindingAdapter.kt",
             "xyz/be/delivery/ui/placing/model/BackgroundInTripImage.kt",
             "xyz/be/delivery/util/HexValidator.kt",
             "xyz/be/delivery/util/CommonExts.kt",
             "xyz/be/delivery/util/LiveDataExts.kt",
             "xyz/be/delivery/ui/PADBindingAdapter.kt"],
}


def always_in(rel, parts, more=()):
    extra = list(ALWAYS_IN) + [f for p in parts for f in NEEDED.get(p, [])] + list(more)
    return any(rel == a or rel.startswith(a + "/") for a in extra)


LEFT_OUT = {
    # Hand-written copies of R classes: the R that aapt makes from src/main/res holds them (one copy).
    "xyz/be/new_core_ui/R$drawable.java", "xyz/be/new_core_ui/R$font.java", "xyz/be/new_core_ui/R$id.java",
    "xyz/be/new_core_ui/R$layout.java", "xyz/be/new_core_ui/R$string.java", "xyz/be/new_core_ui/R$style.java",
    "xyz/be/coreui/core_ui/R$drawable.java", "vn/brileno/ekyc/sdk/eid/R.java",
    # No caller; it starts sixteen observers of an older View-based add-stop screen that no file holds.
    "xyz/be/delivery/ui/main/revamp/addstopinfo/AddStopInfoObserve.kt",
    # padCodLimitPairFlow and PadCodLimitPairHandler are in no file (its pairs would be the COD limit errors that
    # CollectPadCodLimitErrors shows); CollectLifecycleAwareFlows, which launched it, is built without that launch.
    "xyz/be/delivery/ui/main/revamp/addstopinfo/collector/CollectPadCodLimitPairs.kt",
}


def prepare(parts=None):
    with lock():
        libraries()
        resources()
    return source_tree(PARTS_IN if parts is None else parts)


def kapt(build_dir):
    """Room's compiler (kapt) reads only the parts that hold Room's classes (base, model, core) and those they
    need, in a Maven run of its own (kapt over the whole tree takes twenty minutes); its sources go to
    build_dir, where the build's javac reads them."""
    run = os.path.join(build_dir, "kapt-run")
    src = os.path.join(run, "src-in")
    source_tree(["base", "model", "ui-kit", "sdks", "core"], src)
    os.remove(os.path.join(src, "xyz/be/customer/MyApplication.java"))  # it starts every part
    if mvn("generate-sources", f"-Dbuild.dir={run}", src=src).returncode:
        sys.exit("kapt failed")
    gen = os.path.join(build_dir, "generated-sources", "kapt", "compile")
    shutil.rmtree(gen, ignore_errors=True)
    shutil.copytree(os.path.join(run, "generated-sources", "kapt", "compile"), gen)


def first_commit_files():
    r = subprocess.run(["git", "-C", ROOT, "ls-tree", "-r", "--name-only",
                        subprocess.run(["git", "-C", ROOT, "rev-list", "--max-parents=0", "HEAD"],
                                       capture_output=True, text=True).stdout.split()[-1], "src/main/java"],
                       capture_output=True, text=True)
    return [l for l in r.stdout.split("\n") if l.endswith((".kt", ".java"))]


def mvn(*args, src=None):
    cmd = ["mvn", "-B", "--no-transfer-progress"] + list(args)
    if src:
        cmd.append(f"-Dsrc.dir={src}")
    env = dict(os.environ, MAVEN_OPTS=os.environ.get("MAVEN_OPTS", "") + " -Xmx12g -Xss8m")
    return subprocess.run(cmd, cwd=ROOT, env=env)


def cmd_test():
    n = prepare()
    test_tree(PARTS_IN, os.path.join(T, "test-in"))
    with slot(2):
        kapt(T)
        start = time.time()
        r = mvn("test", "-Dkapt.phase=none")
    app = os.path.join(T, "classes", *APP_PACKAGE.split("."), "MyApplication.class")
    if os.path.exists(app) and os.path.getmtime(app) > start:  # javac, the compile's last step, has run
        bundle()
    first = first_commit_files()
    inn = sum(1 for f in first if (part_of(os.path.dirname(f[len("src/main/java/"):])) in PARTS_IN
                                   or always_in(f[len("src/main/java/"):], PARTS_IN))
              and not excluded(f[len("src/main/java/"):]) and os.path.exists(os.path.join(ROOT, f)))
    print(f"The build compiles {inn} of the first commit's {len(first)} source files "
          f"(parts in: {', '.join(PARTS_IN) or 'none'}).")
    sys.exit(r.returncode)


def bundle():
    """The app's classes with the resources and R that they were compiled with, in target/main-bundle (paths
    relative to the project, so that the bundle can be copied into another checkout): `tests` with BE_MAIN=1
    compiles only the tests against it."""
    b = os.path.join(T, "main-bundle")
    tmp = b + ".tmp"
    shutil.rmtree(tmp, ignore_errors=True)
    os.makedirs(os.path.join(tmp, "robolectric", "com", "android", "tools"))
    shutil.make_archive(os.path.join(tmp, "main"), "zip", os.path.join(T, "classes"))
    shutil.copytree(os.path.join(T, "generated-sources", "r"), os.path.join(tmp, "r"))
    shutil.copy(os.path.join(T, "resources.ap_"), tmp)
    shutil.copy(os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), tmp)
    with open(os.path.join(tmp, "robolectric", "com", "android", "tools", "test_config.properties"), "w") as f:
        f.write("android_resource_apk=target/main-bundle/resources.ap_\n"
                "android_merged_manifest=target/main-bundle/AndroidManifest.xml\n"
                f"android_merged_assets=src/main/assets\nandroid_custom_package={APP_PACKAGE}\n")
    shutil.rmtree(b, ignore_errors=True)
    os.replace(tmp, b)


def cmd_tests(name, pattern):
    """Runs some tests in a build folder of their own (for working on tests side by side).
    BE_PARTS and BE_NEEDED name parts and files to build beside the parts that are in (a trial)."""
    out = os.path.join(T, "tests-" + name)
    with lock():
        libraries()
        if not os.environ.get("BE_MAIN"):  # BE_MAIN: the bundle's R and resources
            resources()
    src = os.path.join(out, "src-in")
    test_tree(PARTS_IN + os.environ.get("BE_PARTS", "").split(), os.path.join(out, "test-in"))
    args = ["test", f"-Dbuild.dir={out}", f"-Dtest={pattern}", f"-Dtest.dir={out}/test-in",
            "-Dsurefire.failIfNoSpecifiedTests=false"]
    if os.environ.get("BE_MAIN"):  # the app of the last `test` run (target/main-bundle): only the tests compile
        b = os.path.join(T, "main-bundle")
        for d in (src, os.path.join(out, "classes"), os.path.join(out, "test-classes")):
            shutil.rmtree(d, ignore_errors=True)
        os.makedirs(src)
        shutil.unpack_archive(os.path.join(b, "main.zip"), os.path.join(out, "classes"), "zip")
        patch = os.environ.get("BE_PATCH", "").split()  # app files edited since the bundle: compiled over it
        for p in patch:
            rel = p.split("src/main/java/", 1)[-1] if "src/main/java/" in p else p.split("/", 2)[2]
            os.makedirs(os.path.dirname(os.path.join(src, rel)), exist_ok=True)
            shutil.copy(os.path.join(ROOT, p), os.path.join(src, rel))
        if patch:
            module = os.path.join(out, "classes", "META-INF", "customer.kotlin_module")
            keep = open(module, "rb").read()
            with slot(1):
                r = mvn("compile", f"-Dbuild.dir={out}", "-Dkapt.phase=none", f"-Dr.dir={src}-r",
                        f"-Dstubs.dir={src}-r", src=src)
            if r.returncode:
                sys.exit(r.returncode)
            open(module, "wb").write(keep)  # the bundle's file facades (the patch's are among them)
            shutil.rmtree(src)
            os.makedirs(src)
        with slot(1):
            # nothing of the app compiles again (a compile would rewrite the bundle's Kotlin module file)
            r = mvn(*args, "-Dkapt.phase=none", f"-Dr.dir={src}", f"-Dstubs.dir={src}",
                    f"-Drobolectric.dir={b}/robolectric",
                    src=src)
        sys.exit(r.returncode)
    source_tree(PARTS_IN + os.environ.get("BE_PARTS", "").split(), src, os.environ.get("BE_NEEDED", "").split())
    with slot(2):
        kapt(out)
        r = mvn(*args, "-Dkapt.phase=none", src=src)
    sys.exit(r.returncode)


def cmd_whole():
    compile_parts("whole", list(PARTS), "12g", units=2)


def cmd_check(parts):
    """Compiles some parts alone (with the stubs and R), in a build folder of their own."""
    for p in parts:
        if p not in PARTS:
            sys.exit(f"no part {p}: {', '.join(PARTS)}")
    # BE_NEEDED: files or folders of other parts to compile with these (a trial of NEEDED entries).
    big = len(parts) > 8
    compile_parts("check-" + "-".join(parts)[:80], parts, "10g" if big else "6g",
                  os.environ.get("BE_NEEDED", "").split(), 2 if big else 1)


def compile_parts(name, parts, heap, more=(), units=1):
    with lock():
        libraries()
        try:
            resources()
        except SystemExit as e:
            print(f"!! the resources did not compile ({e}); compiling with the R of the last good run",
                  file=sys.stderr)
    out = os.path.join(T, name if name == "whole" else f"{name}-{os.getpid()}")
    src = os.path.join(out, "src-in")
    shutil.rmtree(out, ignore_errors=True)
    source_tree(parts, src, more)
    log = os.path.join(out, "build.log")
    cmd = ["mvn", "-B", "compile", f"-Dsrc.dir={src}", f"-Dbuild.dir={out}", "-Dkapt.phase=none"]
    env = dict(os.environ, MAVEN_OPTS=os.environ.get("MAVEN_OPTS", "") + f" -Xmx{heap} -Xss8m")
    with open(log + ".tmp", "w") as f, slot(units):
        subprocess.run(cmd, cwd=ROOT, env=env, stdout=f, stderr=subprocess.STDOUT)
    os.replace(log + ".tmp", log)
    shutil.rmtree(os.path.join(out, "classes"), ignore_errors=True)
    groups, other = {}, []
    for line in open(log):
        if not ("ERROR" in line or line.startswith("e:")):
            continue
        m = re.search(r"src-in/(\S+?\.(?:kt|java))", line)
        line = line.rstrip().replace(src + "/", "").replace("file://", "")
        if m:
            group = part_of(os.path.dirname(m.group(1))) or "?"
            if group not in parts:
                group = "other parts' files that these need"
            groups.setdefault(group, {})[line] = 1
        elif "/stubs/" in line or "generated-sources" in line:
            groups.setdefault("stubs and R", {})[line] = 1
    for part in parts + ["other parts' files that these need", "stubs and R"]:
        errs = list(groups.get(part, {}))
        print(f"== {part}: {len(errs)} errors")
        for e in errs:
            print(e)
    print(f"(full log: {log})")


SLOTS = "/tmp/be-build-slots"  # shared by every checkout on the machine


class slot:
    """At most five compiles at once on this machine (each takes gigabytes); a big one takes two slots."""
    def __init__(self, units=1):
        self.units = units

    def __enter__(self):
        import fcntl, random, time
        os.makedirs(SLOTS, exist_ok=True)
        self.held, since = [], time.time()
        prio = os.path.join(SLOTS, ".priority")  # BE_PRIORITY=1: others take no new slot while this one waits
        if os.environ.get("BE_PRIORITY"):
            open(prio, "w").write(str(os.getpid()))
        while True:
            try:
                other = int(open(prio).read()) if not os.environ.get("BE_PRIORITY") else 0
                os.kill(other, 0) if other else None
            except (OSError, ValueError):
                other = 0
            if other and not self.held:
                time.sleep(5)
                continue
            for i in range(5):
                if len(self.held) == self.units:
                    break
                f = open(os.path.join(SLOTS, f".slot{i}"), "w")
                try:
                    fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                    self.held.append(f)
                except OSError:
                    f.close()
            if len(self.held) == self.units:
                if os.environ.get("BE_PRIORITY") and os.path.exists(prio):
                    os.remove(prio)
                return
            # a big job holding part: let others on
            if self.held and not os.environ.get("BE_PRIORITY") and time.time() - since > 120:
                self.__exit__()
                self.held, since = [], time.time() + random.uniform(5, 20)
                time.sleep(random.uniform(5, 20))
            time.sleep(2)

    def __exit__(self, *a):
        for f in self.held:
            f.close()


class lock:
    def __enter__(self):
        import fcntl
        os.makedirs(T, exist_ok=True)
        self.f = open(os.path.join(T, ".lock"), "w")
        fcntl.flock(self.f, fcntl.LOCK_EX)

    def __exit__(self, *a):
        self.f.close()


def cmd_start(args):
    prepare()
    test_tree(PARTS_IN, os.path.join(T, "test-in"))
    activity = args[0] if args and "=" not in args[0] else ""
    extras = ",".join(a for a in args if "=" in a)
    kapt(T)
    r = mvn("test", "-Dtest=StartApp", "-Dsurefire.failIfNoSpecifiedTests=false", "-Dkapt.phase=none",
            f"-Dstart.activity={activity}", f"-Dstart.extras={extras}")
    print(f"screen: {os.path.join(T, 'screen')}/screen.png and views.txt")
    sys.exit(r.returncode)


if __name__ == "__main__":
    what = sys.argv[1] if len(sys.argv) > 1 else "test"
    if what == "prepare":
        print(prepare(), "files in the build")
    elif what == "test":
        cmd_test()
    elif what == "whole":
        cmd_whole()
    elif what == "tests":
        cmd_tests(sys.argv[2], sys.argv[3] if len(sys.argv) > 3 else "*Test")
    elif what == "start":
        cmd_start(sys.argv[2:])
    elif what == "check":
        cmd_check(sys.argv[2:])
    else:
        sys.exit(__doc__)
