#!/usr/bin/env python3
"""Resolves the Android libraries that pom.xml lists in its profile `android-libraries`.

Maven can't walk a graph of AARs (their POMs name AAR dependencies as jars), so this
script reads the POMs itself: it asks Maven to fetch each POM, picks the highest version
asked for of each library (as Gradle does), has Maven fetch the files, and writes the list
to target/deps/files.txt. tools/build.py unpacks them.
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "target", "deps")
REPO = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
SKIP_SCOPES = {"test", "provided", "system", "import"}


def vkey(v):
    parts = re.split(r"[.\-]", v)
    key = []
    for p in parts:
        if p.isdigit():
            key.append((1, int(p), ""))
        else:
            rank = 0 if re.match(r"(alpha|beta|rc|m\d|snapshot)", p.lower()) else 1
            key.append((0 if rank == 0 else 1, -1, p))
    return key


def path(g, a, v, ext):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.{ext}")


def strip(tag):
    return tag.split("}", 1)[-1]


def child(el, name):
    for c in el:
        if strip(c.tag) == name:
            return c
    return None


def text(el, name, default=None):
    c = child(el, name)
    return c.text.strip() if c is not None and c.text else default


def run_fetch(deps_xml, goal):
    d = os.path.join(OUT, "fetch")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>fetch</groupId><artifactId>fetch</artifactId><version>1</version>'
                f'<dependencies>{deps_xml}</dependencies></project>')
    return subprocess.run(["mvn", "-B", "-f", os.path.join(d, "pom.xml")] + goal, capture_output=True, text=True)


def dep_xml(g, a, v, ext):
    return (f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
            f"<type>{ext}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
            f"</exclusion></exclusions></dependency>")


def failed(out):
    bad = set()
    for m in re.finditer(r"([\w.\-]+):([\w.\-]+):(?:jar|aar|pom|module):([\w.\-\[\],()]+)", out):
        bad.add((m.group(1), m.group(2), m.group(3)))
    return bad


def mvn_fetch(coords, ext):
    """Has Maven fetch g:a:v artifacts of one extension; returns the coords it could not find."""
    missing = set()
    todo = sorted(set(coords))
    while todo:
        r = run_fetch("".join(dep_xml(g, a, v, ext) for g, a, v in todo), ["dependency:resolve"])
        if r.returncode == 0:
            return missing
        bad = failed(r.stdout) & set(todo)
        if not bad:
            sys.stderr.write(r.stdout[-4000:])
            raise SystemExit("maven could not fetch the libraries")
        missing |= bad
        todo = [c for c in todo if c not in bad]
    return missing


def versions(g, a):
    p = os.path.join(REPO, *g.split("."), a, "maven-metadata-central.xml")
    if not os.path.exists(p):
        return None
    return [v.text for v in ET.parse(p).getroot().iter("version")]


def fetch_versions(gas):
    todo = sorted(set(gas))
    while todo:
        r = run_fetch("".join(dep_xml(g, a, "[0,)", "pom") for g, a in todo), ["dependency:resolve"])
        if r.returncode == 0:
            return
        bad = {(g, a) for g, a, _ in failed(r.stdout)} & set(todo)
        if not bad:
            sys.stderr.write(r.stdout[-4000:])
            raise SystemExit("maven could not list the libraries' versions")
        for g, a in bad:
            d = os.path.join(REPO, *g.split("."), a)
            os.makedirs(d, exist_ok=True)
            with open(os.path.join(d, "maven-metadata-central.xml"), "w") as f:
                f.write("<metadata><versioning><versions></versions></versioning></metadata>")
        todo = [c for c in todo if c not in bad]


def served(g, a, v):
    """The version that the registry serves for a wanted one: the same, else the next above, else the newest."""
    if os.path.exists(path(g, a, v, "pom")):
        return v
    vs = versions(g, a)
    if vs is None:
        return None
    if v in vs:
        return v
    stable = [x for x in vs if not re.search(r"alpha|beta|rc|dev", x, re.I)] or vs
    above = sorted((x for x in stable if vkey(x) >= vkey(v)), key=vkey)
    if above:
        return above[0]
    return max(stable, key=vkey) if stable else ""


class Pom:
    cache = {}

    def __init__(self, g, a, v):
        self.g, self.a, self.v = g, a, v
        p = path(g, a, v, "pom")
        root = ET.parse(p).getroot()
        # A Kotlin multiplatform root names its JVM variant only in Gradle's module file.
        self.gradle = "published-with-gradle-metadata" in open(p, encoding="utf-8", errors="replace").read()
        self.packaging = text(root, "packaging", "jar")
        self.props = {"project.version": v, "project.groupId": g, "version": v, "pom.version": v}
        self.managed = {}
        parent = child(root, "parent")
        if parent is not None:
            pg, pa, pv = text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version")
            if os.path.exists(path(pg, pa, pv, "pom")):
                pp = Pom.get(pg, pa, pv)
                self.props.update({k: x for k, x in pp.props.items() if not k.startswith("project.")})
                self.managed.update(pp.managed)
            self.props["project.parent.version"] = pv
        props = child(root, "properties")
        if props is not None:
            for c in props:
                if c.text:
                    self.props[strip(c.tag)] = c.text.strip()
        dm = child(root, "dependencyManagement")
        if dm is not None and child(dm, "dependencies") is not None:
            for d in child(dm, "dependencies"):
                ver = self.sub(text(d, "version", ""))
                if ver:
                    self.managed[(self.sub(text(d, "groupId")), self.sub(text(d, "artifactId")))] = ver
        self.deps = []
        ds = child(root, "dependencies")
        for d in (ds if ds is not None else []):
            if text(d, "scope", "compile") in SKIP_SCOPES or text(d, "optional", "false") == "true":
                continue
            dg, da = self.sub(text(d, "groupId")), self.sub(text(d, "artifactId"))
            ver = self.sub(text(d, "version", "")) or self.managed.get((dg, da))
            if not ver:
                continue
            m = re.match(r"^[\[(]([^,\])]*)", ver)
            if m:
                ver = m.group(1) or ver.strip("[]()").split(",")[-1]
            self.deps.append((dg, da, ver))

    def sub(self, s):
        for _ in range(5):
            if not s or "${" not in s:
                break
            s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s

    def variant(self):
        """The Android or JVM variant that the module file points at, if it points elsewhere."""
        m = path(self.g, self.a, self.v, "module")
        if not self.gradle or self.packaging == "aar" or not os.path.exists(m):
            return None
        import json
        found = {}
        for var in json.load(open(m)).get("variants", []):
            plat = var.get("attributes", {}).get("org.jetbrains.kotlin.platform.type")
            at = var.get("available-at")
            if at and plat in ("androidJvm", "jvm"):
                found[plat] = (at["group"], at["module"], at["version"])
        return found.get("androidJvm") or found.get("jvm")

    @classmethod
    def get(cls, g, a, v):
        k = (g, a, v)
        if k not in cls.cache:
            cls.cache[k] = Pom(g, a, v)
        return cls.cache[k]


def roots():
    root = ET.parse(os.path.join(ROOT, "pom.xml")).getroot()
    out = []
    for prof in child(root, "profiles"):
        if text(prof, "id") == "android-libraries":
            for d in child(prof, "dependencies"):
                out.append((text(d, "groupId"), text(d, "artifactId"), text(d, "version")))
    return out


def resolve():
    rs = roots()
    want = {(g, a): v for g, a, v in rs}
    no_module = set()
    for _ in range(60):
        before = dict(want)
        seen, stack = set(), [(g, a) for g, a, _ in rs]
        need_versions, need_poms, need_modules = set(), set(), set()
        while stack:
            ga = stack.pop()
            if ga in seen:
                continue
            seen.add(ga)
            v = served(ga[0], ga[1], want[ga])
            if v is None:
                need_versions.add(ga)
                continue
            if not v:
                continue
            if not os.path.exists(path(ga[0], ga[1], v, "pom")):
                need_poms.add((ga[0], ga[1], v))
                continue
            pom = Pom.get(ga[0], ga[1], v)
            if pom.gradle and pom.packaging != "aar" and not os.path.exists(path(ga[0], ga[1], v, "module")) \
                    and (ga[0], ga[1], v) not in no_module:
                need_modules.add((ga[0], ga[1], v))
            extra = [pom.variant()] if pom.variant() else []
            for dg, da, dv in pom.deps + extra:
                cur = want.get((dg, da))
                if cur is None or vkey(dv) > vkey(cur):
                    want[(dg, da)] = dv
                stack.append((dg, da))
        if need_versions:
            fetch_versions(need_versions)
        if need_modules:
            no_module |= mvn_fetch(need_modules, "module")
        if need_poms:
            for g, a, v in mvn_fetch(need_poms, "pom"):
                d = os.path.dirname(path(g, a, v, "pom"))
                vs = [x for x in (versions(g, a) or []) if x != v]
                os.makedirs(os.path.dirname(d), exist_ok=True)
                with open(os.path.join(os.path.dirname(d), "maven-metadata-central.xml"), "w") as f:
                    f.write("<metadata><versioning><versions>" + "".join(f"<version>{x}</version>" for x in vs)
                            + "</versions></versioning></metadata>")
        if not need_versions and not need_poms and not need_modules and want == before:
            out = []
            for (g, a) in sorted(seen):
                v = served(g, a, want[(g, a)])
                if v:
                    out.append((g, a, v))
            return out
    raise SystemExit("the library graph did not settle")


def main():
    libs = resolve()
    files = os.path.join(OUT, "files")
    os.makedirs(files, exist_ok=True)
    byext = {}
    for g, a, v in libs:
        pk = Pom.get(g, a, v).packaging
        if pk == "pom":
            continue
        byext.setdefault("aar" if pk == "aar" else "jar", []).append((g, a, v))
    listing = []
    for ext, cs in byext.items():
        todo = [c for c in cs if not os.path.exists(path(*c, ext))]
        missing = mvn_fetch(todo, ext) if todo else set()
        for c in cs:
            if c not in missing and os.path.exists(path(*c, ext)):
                listing.append(f"{ext}\t{c[0]}:{c[1]}:{c[2]}\t{path(*c, ext)}")
    with open(os.path.join(OUT, "files.txt"), "w") as f:
        f.write("\n".join(sorted(listing)) + "\n")
    print(f"{len(listing)} library files", file=sys.stderr)


if __name__ == "__main__":
    main()
