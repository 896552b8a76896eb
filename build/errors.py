#!/usr/bin/env python3
"""Lists every compile error of the whole Java tree, grouped by part (../shared/parts/*.md).

  python3 build/errors.py            all errors, a summary by part; details in <out>/<part>.txt
  python3 build/errors.py --part p02 only print that part's errors
  python3 build/errors.py --excludes find the files that don't compile (to a fixed point)
                                     and write them into pom.xml's not-yet-compiling list

Needs one `mvn -q generate-sources` first (AARs unpacked, target/classpath.txt). It runs
aapt and javac into its own temporary folder, so several can run side by side.
Kotlin files are not compiled here: Java uses of Kotlin classes show up as errors.
"""
import os, re, subprocess, sys, tempfile, collections, glob

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SHARED_PARTS = os.path.join(BASE, '..', 'shared', 'parts')
POM = os.path.join(BASE, 'pom.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def parts_map():
    owner = {}
    for md in sorted(glob.glob(os.path.join(SHARED_PARTS, '*.md'))):
        name = os.path.basename(md)[:-3]
        infiles = False
        for line in open(md, encoding='utf-8'):
            if line.startswith('## '):
                infiles = line.strip() == '## Files'
            elif infiles and line.startswith('- '):
                owner[line[2:].strip()] = name
    return owner


def extra_packages():
    m = re.search(r'<app.extra.packages>([^<]*)<', open(POM).read())
    return m.group(1)


def sources(excluded=()):
    out = []
    for root in ('src/main/java', 'stubs'):
        for d, _, fs in os.walk(os.path.join(BASE, root)):
            for f in fs:
                if f.endswith('.java'):
                    rel = os.path.relpath(os.path.join(d, f), BASE)
                    if rel not in excluded:
                        out.append(rel)
    return sorted(out)


def prepare(tmp):
    subprocess.run(['java', os.path.join(BASE, 'build/AndroidPrep.java'), BASE, os.path.join(BASE, 'target'),
                    FRAMEWORK, extra_packages(), tmp], check=True, stdout=subprocess.DEVNULL)
    cp = open(os.path.join(BASE, 'target/classpath.txt')).read().strip()
    return os.path.join(BASE, 'target/classes') + ':' + cp


def compile_errors(tmp, cp, files):
    rfiles = [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(tmp, 'r')) for f in fs if f.endswith('.java')]
    argfile = os.path.join(tmp, 'args')
    with open(argfile, 'w') as a:
        for f in files + rfiles:
            a.write('"%s"\n' % os.path.join(BASE, f) if not f.startswith('/') else '"%s"\n' % f)
    lombok = [p for p in cp.split(':') if '/lombok/' in p]
    outdir = os.path.join(tmp, 'out')
    os.makedirs(outdir, exist_ok=True)
    cmd = ['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '1000000',
           '-XDshould-stop.ifError=FLOW', '-implicit:none', '-d', outdir, '-cp', cp]
    if lombok:
        cmd += ['-processorpath', lombok[0]]
    cmd += ['@' + argfile]
    p = subprocess.run(cmd, cwd=BASE, capture_output=True, text=True)
    errs = collections.OrderedDict()
    cur = None
    for line in p.stderr.splitlines():
        m = re.match(r'^(/\S+\.java):(\d+): error: (.*)$', line)
        if m:
            path = os.path.relpath(m.group(1), BASE)
            cur = [m.group(2) + ': ' + m.group(3)]
            errs.setdefault(path, []).append(cur)
        elif cur is not None and not re.match(r'^\d+ errors?$', line):
            cur.append(line)
    return errs


def write_excludes(files, tag='EXCLUDES', elem='exclude'):
    s = open(POM).read()
    head, rest = s.split('<!-- BEGIN %s -->' % tag)
    _, tail = rest.split('<!-- END %s -->' % tag)
    body = ''.join('\n            <%s>%s</%s>' % (elem, f.split('/', 3)[3] if f.startswith('src/') else f[len('stubs/'):], elem)
                   for f in sorted(files))
    open(POM, 'w').write(head + '<!-- BEGIN %s -->' % tag + body + '\n            <!-- END %s -->' % tag + tail)


def test_errors(tmp, cp):
    """Compiles src/test/java against the last compiled main classes; returns the test files that fail."""
    bad = set()
    while True:
        files = sorted(os.path.relpath(os.path.join(d, f), BASE) for d, _, fs in os.walk(os.path.join(BASE, 'src/test/java'))
                       for f in fs if f.endswith('.java') and os.path.relpath(os.path.join(d, f), BASE) not in bad)
        if not files:
            return bad
        out = os.path.join(tmp, 'test-out')
        os.makedirs(out, exist_ok=True)
        p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '100000', '-proc:none',
                            '-d', out, '-cp', os.path.join(tmp, 'out') + ':' + cp] + [os.path.join(BASE, f) for f in files], cwd=BASE, capture_output=True, text=True)
        now = set(os.path.relpath(m, BASE) for m in re.findall(r'^(/\S+\.java):\d+: error:', p.stderr, re.M))
        if not now:
            return bad
        bad |= now


def main():
    args = sys.argv[1:]
    owner = parts_map()
    tmp = tempfile.mkdtemp(prefix='errors-')
    cp = prepare(tmp)
    if '--excludes' in args:
        # start from the files the list holds now (it only shrinks), drop those that now compile
        excluded = set()
        while True:
            errs = compile_errors(tmp, cp, sources(excluded))
            bad = set(f for f in errs if f.startswith(('src/main/java/', 'stubs/')))
            if not bad:
                break
            excluded |= bad
            print('excluded', len(excluded), file=sys.stderr)
        write_excludes(excluded)
        tbad = test_errors(tmp, cp)
        write_excludes(tbad, 'TEST EXCLUDES', 'testExclude')
        if tbad:
            print('tests left out until what they test compiles:', *sorted(tbad), sep='\n  ')
        print('not yet compiling: %d Java files of src/main/java, %d of stubs/'
              % (sum(1 for f in excluded if f.startswith('src/')), sum(1 for f in excluded if f.startswith('stubs/'))))
        return
    part = args[args.index('--part') + 1] if '--part' in args else None
    errs = compile_errors(tmp, cp, sources())
    by_part = collections.defaultdict(list)
    for f, es in errs.items():
        by_part[owner.get(f, 'stubs' if f.startswith('stubs/') else 'other')].append((f, es))
    outdir = os.path.join(tmp, 'errors')
    os.makedirs(outdir, exist_ok=True)
    for p, items in sorted(by_part.items()):
        with open(os.path.join(outdir, p + '.txt'), 'w') as o:
            for f, es in items:
                for e in es:
                    o.write(f + ':' + '\n'.join(e) + '\n')
        n = sum(len(es) for _, es in items)
        print('%-22s %5d files with errors, %6d errors   (%s)' % (p, len(items), n, os.path.join(outdir, p + '.txt')))
        if part and p.startswith(part):
            for f, es in items:
                for e in es:
                    print(f + ':' + '\n'.join(e))
    if not errs:
        print('no compile errors')


if __name__ == '__main__':
    main()
