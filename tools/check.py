#!/usr/bin/env python3
"""Compile report for the team (not part of the build).

  python3 tools/check.py --all            compile all of src/main/java (R.java / R$*.java aside) + stubs
  python3 tools/check.py PATH [PATH ...]  compile the build's subset (build-excludes.txt) plus these paths
  python3 tools/check.py --fixpoint       drop files with errors until the rest compiles; print excludes

Needs one `mvn -q generate-sources` first (class path in target/compile-classpath.txt and generated R).
kotlinc runs first; javac runs on the Java files only when kotlinc reports no error. Errors are split by part
(the parts table of ../shared/GUIDE.md) into target/$CHECK_OUT/<part>.txt (CHECK_OUT defaults to check), one
error a line; CHECK_EXTRA=dir1:dir2 adds source roots (stand-ins not yet moved into stubs/):
  path:line:col: message
"""
import fcntl, glob, os, re, shutil, subprocess, sys, tempfile, time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
OUT = os.path.join(ROOT, 'target', os.environ.get('CHECK_OUT', 'check'))
M2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
KV = '2.2.21'
COMPILER = [f'{M2}/kotlin/kotlin-compiler-embeddable/{KV}/kotlin-compiler-embeddable-{KV}.jar',
            f'{M2}/kotlin/kotlin-stdlib/{KV}/kotlin-stdlib-{KV}.jar',
            f'{M2}/kotlin/kotlin-script-runtime/{KV}/kotlin-script-runtime-{KV}.jar',
            f'{M2}/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
            f'{M2}/kotlin/kotlin-daemon-embeddable/{KV}/kotlin-daemon-embeddable-{KV}.jar',
            f'{M2}/annotations/13.0/annotations-13.0.jar',
            f'{M2}/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
            f'{M2}/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar']
PARTS = [
    ('db', ['com/oplus/aimemory/db/']),
    ('ui-kit', ['com/garberex/', 'com/support/']),
    ('calvatro-account', ['com/calvatro/', 'com/calnotec/', 'com/platform/', 'com/oplus/account/', 'com/lorvirel/',
                          'com/melnoren/', 'com/dalreren/', 'com/qualevel/', 'com/google/', 'androidx/']),
    ('cloud-sync', ['com/heytap/', 'src/com/heytap/', 'com/oplus/aimemory/cloudkit/', 'com/oplus/aimemory/cloudsync/']),
    ('ai-search', ['com/oplus/dmp/', 'com/oplus/support/', 'com/oplus/aiunit/', 'com/oplus/aimemory/agent/',
                   'com/oplus/aimemory/ability/', 'com/oplus/aimemory/scan/', 'com/oplus/aimemory/markdown/']),
    ('nearx-misc', ['com/oplus/' + p + '/' for p in
                    'nearx omes scanengine zxing vfxsdk okvrw pay widget shield utils backup view'.split()]),
    ('mainpage-search', ['com/oplus/aimemory/business/mainpage/', 'com/oplus/aimemory/business/search/',
                         'com/oplus/aimemory/business_document/']),
    ('detail', ['com/oplus/aimemory/business/detail/']),
    ('settings-conversation', ['com/oplus/aimemory/business/settings/', 'com/oplus/aimemory/business/conversation/',
                               'com/oplus/aimemory/business/migrate/', 'com/oplus/aimemory/business/api/']),
    ('app-core', ['com/oplus/aimemory/']),
]

def part_of(rel):
    rel = re.sub(r'^(src/main/java|stubs)/', '', rel)
    for name, prefixes in PARTS:
        if any(rel.startswith(p) for p in prefixes):
            return name
    return 'other'

def ant_regex(pattern):
    p = pattern.strip()
    if p.endswith('/'):
        p += '**'
    out, i = '', 0
    while i < len(p):
        if p.startswith('**/', i):
            out += '(?:.*/)?'; i += 3
        elif p.startswith('**', i):
            out += '.*'; i += 2
        elif p[i] == '*':
            out += '[^/]*'; i += 1
        elif p[i] == '?':
            out += '[^/]'; i += 1
        else:
            out += re.escape(p[i]); i += 1
    return re.compile(out + '$')

def all_sources():
    files = []
    for root, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(('.kt', '.java')) and not re.match(r'R(\$\w+)?\.java$', f):
                files.append(os.path.relpath(os.path.join(root, f), SRC))
    return sorted(files)

def excluded_patterns():
    lines = open(os.path.join(ROOT, 'build-excludes.txt')).read().splitlines()
    # Ant expands properties in pattern files: $$ stands for $
    return [ant_regex(l.replace('$$', '$')) for l in lines if l.strip() and not l.startswith('#')]

def ready_listed():
    """Paths (files or folders, relative to src/main/java) listed ready in $CHECK_READY/*.txt (team work area)."""
    d = os.environ.get('CHECK_READY', '/work/tmp/ready')
    out = set()
    for f in glob.glob(os.path.join(d, '*.txt')) if os.path.isdir(d) else []:
        if re.search(r'(second-copies|out|pending|needs)', os.path.basename(f)):
            continue
        out.update(l.strip() for l in open(f) if l.strip() and not l.startswith('#'))
    return out

def build_subset():
    """The build's subset, as the next merge makes it: tracked files not excluded, plus what is listed ready;
    new untracked files join only once listed ready (or given as PATHs)."""
    pats = excluded_patterns()
    ready = ready_listed()
    tracked = set(subprocess.run(['git', 'ls-files', 'src/main/java'], cwd=ROOT, capture_output=True,
                                 text=True).stdout.split())
    def is_ready(rel):
        parts = rel.split('/')
        return any('/'.join(parts[:i]) in ready or '/'.join(parts[:i]) + '/' in ready for i in range(1, len(parts) + 1))
    out = []
    for f in all_sources():
        rel = os.path.relpath(f, SRC) if os.path.isabs(f) else re.sub(r'^src/main/java/', '', f)
        if is_ready(rel) or (not any(p.match(f) for p in pats) and os.path.relpath(os.path.join(SRC, rel), ROOT) in tracked):
            out.append(f)
    return out

def extra_roots(rdir=None):
    roots = [os.path.join(ROOT, 'stubs'), rdir or os.path.join(ROOT, 'target/generated-sources/r')]
    roots += [r for r in os.environ.get('CHECK_EXTRA', '').split(':') if r]  # stand-ins being written elsewhere
    return [r for r in roots if os.path.isdir(r)]

def fresh_r(work):
    """R from the current src/main/res (aapt as in the pom); the thin R of other packages are reused."""
    rdir = os.path.join(work, 'r')
    shutil.copytree(os.path.join(ROOT, 'target/generated-sources/r'), rdir)
    libs = sorted(glob.glob(os.path.join(ROOT, 'target/aapt/aar-res/*/res')))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src/main/res')] + [a for l in libs for a in ('-S', l)] + [
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', os.path.join(work, 'rj'),
           '-F', os.path.join(work, 'res.ap_')]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    os.makedirs(os.path.join(work, 'rj'))
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        return rdir, [('src/main/res', 0, 0, 'aapt: ' + l) for l in (r.stdout + r.stderr).splitlines() if l.strip()]
    app = os.path.join(work, 'rj/com/oplus/aimemory/R.java')
    text = open(app).read().replace('public static final class ', 'public static class ')
    open(os.path.join(rdir, 'com/oplus/aimemory/R.java'), 'w').write(text)
    return rdir, []

def compiler_slot():
    """At most 3 compiles at once on this machine (memory)."""
    os.makedirs('/tmp/check-locks', exist_ok=True)
    while True:
        for i in range(3):
            f = open(f'/tmp/check-locks/{i}', 'w')
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        time.sleep(2)

def compile_files(rels, tag):
    cp = open(os.path.join(ROOT, 'target/compile-classpath.txt')).read().strip()
    work = tempfile.mkdtemp(prefix=f'check-{tag}-')
    if os.environ.get('CHECK_NO_AAPT'):  # R as the last mvn build made it
        rdir, aapt_errors = os.path.join(ROOT, 'target/generated-sources/r'), []
    else:
        rdir, aapt_errors = fresh_r(work)
    if aapt_errors and os.environ.get('CHECK_AAPT_FALLBACK'):
        print('aapt failed; using the last build\'s R:', aapt_errors[:3], flush=True)
        rdir, aapt_errors = os.path.join(ROOT, 'target/generated-sources/r'), []
    if aapt_errors:
        return aapt_errors
    slot = compiler_slot()
    srcs = [os.path.join(SRC, f) for f in rels] + extra_roots(rdir)
    args = os.path.join(work, 'args.txt')
    with open(args, 'w') as f:
        f.write('\n'.join(['-cp', cp, '-d', work + '/classes', '-jvm-target', '17', '-nowarn', '-no-stdlib',
                           '-no-reflect', '-Xnullability-annotations=@android.annotation:warn'] +
                          [f'"{s}"' for s in srcs]))
    r = subprocess.run(['java', '-Xmx6g', '-Xss8m', '-cp', ':'.join(COMPILER),
                        'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + args], capture_output=True, text=True,
                       cwd=ROOT)
    os.makedirs(OUT, exist_ok=True)
    open(os.path.join(OUT, 'raw-kotlinc.log'), 'w').write(r.stdout + r.stderr)
    errors = parse_kotlinc(r.stdout + r.stderr)
    if not errors and r.returncode != 0:
        errors = [('?', 0, 0, 'kotlinc failed: ' + (r.stdout + r.stderr)[-2000:])]
    if not errors:
        java = [s for s in srcs if s.endswith('.java')] + [
            j for root in extra_roots(rdir) for j in glob.glob(root + '/**/*.java', recursive=True)]
        jargs = os.path.join(work, 'jargs.txt')
        with open(jargs, 'w') as f:
            f.write('\n'.join(['-cp', cp + ':' + work + '/classes', '-d', work + '/jclasses', '-nowarn',
                               '-Xlint:none', '-Xmaxerrs', '100000', '-proc:none'] + [f'"{s}"' for s in java]))
        r = subprocess.run(['javac', '@' + jargs], capture_output=True, text=True)
        errors = parse_javac(r.stdout + r.stderr)
    slot.close()
    shutil.rmtree(work, ignore_errors=True)
    return errors

def rel(path):
    path = os.path.abspath(os.path.join(ROOT, path))
    return os.path.relpath(path, ROOT)

def parse_kotlinc(text):
    out = []
    for m in re.finditer(r'^(?:e: )?(?:file://)?([^\s:]+\.(?:kt|java)):(\d+):(\d+):? error: (.*)$', text, re.M):
        out.append((rel(m.group(1)), int(m.group(2)), int(m.group(3)), m.group(4)))
    return out

def parse_javac(text):
    return [(rel(m.group(1)), int(m.group(2)), 0, m.group(3))
            for m in re.finditer(r'^(/[^\s:]+\.java):(\d+): error: (.*)$', text, re.M)]

def report(errors):
    os.makedirs(OUT, exist_ok=True)
    by_part = {}
    for e in errors:
        by_part.setdefault(part_of(e[0]), []).append(e)
    for f in glob.glob(OUT + '/*.txt'):  # raw-kotlinc.log stays
        os.remove(f)
    for part, es in sorted(by_part.items()):
        with open(f'{OUT}/{part}.txt', 'w') as f:
            for p, l, c, msg in es:
                f.write(f'{p}:{l}:{c}: {msg}\n')
        print(f'{part:24} {len(es):6} errors in {len({e[0] for e in es}):5} files')
    print(f'{"total":24} {len(errors):6} errors; details in target/check/<part>.txt')

def main(argv):
    if argv[:1] == ['--all']:
        report(compile_files(all_sources(), 'all'))
    elif argv[:1] == ['--fixpoint']:
        files = build_subset() if argv[1:2] != ['--all'] else all_sources()
        dropped = []
        if argv[2:3] == ['--resume']:
            dropped = open(os.path.join(ROOT, 'target/fixpoint-dropped.txt')).read().split()
            files = [f for f in files if f not in set(dropped)]
        while True:
            errors = compile_files(files, 'fix')
            bad = {e[0] for e in errors}
            if not bad:
                break
            outside = sorted(b for b in bad if not b.startswith('src/main/java/'))
            if outside:
                print('errors outside src/main/java (not dropped):', outside, flush=True)
                bad = {b for b in bad if b.startswith('src/main/java/')}
                if not bad:
                    report(errors)
                    return 1
            bad = {os.path.relpath(os.path.join(ROOT, b), SRC) for b in bad}
            print(f'{len(files)} files, dropping {len(bad)}', flush=True)
            dropped += sorted(bad)
            files = [f for f in files if f not in bad]
            with open(os.path.join(ROOT, 'target/fixpoint-dropped.txt'), 'w') as f:
                f.write('\n'.join(sorted(dropped)) + '\n')
        with open(os.path.join(ROOT, 'target/fixpoint-dropped.txt'), 'w') as f:
            f.write('\n'.join(sorted(dropped)) + '\n')
        print(f'{len(files)} files compile; dropped list in target/fixpoint-dropped.txt')
    else:
        extra = []
        for a in argv:
            a = os.path.relpath(os.path.abspath(a), SRC) if os.path.exists(a) else a
            full = os.path.join(SRC, a)
            if os.path.isdir(full):
                extra += [os.path.relpath(os.path.join(r, f), SRC) for r, _, fs in os.walk(full) for f in fs
                          if f.endswith(('.kt', '.java')) and not re.match(r'R(\$\w+)?\.java$', f)]
            else:
                extra.append(a)
        files = sorted(set(build_subset()) | set(extra))
        report(compile_files(files, 'part'))

if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
