#!/usr/bin/env python3
"""Recomputes pom.xml's exclude list: the largest set of source files (src/main/java and stubs/)
that compiles together. Compiles everything, leaves out each file with an error, and repeats until
the rest compiles clean. Run `mvn -q generate-sources` first."""
import os, re, subprocess, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
roots = ['src/main/java', 'stubs']
files = [os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
gen = [os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/r') for f in fs if f.endswith('.java')]
cp = ':'.join(p for p in open('target/classpath.txt').read().strip().split(':') if p.endswith('.jar'))
cp += ':target/aar-classes'
out = '/tmp/excludes-check'
os.makedirs(out + '/classes', exist_ok=True)
keep, dropped = set(files), set()
while True:
    open(out + '/files.txt', 'w').write('\n'.join(sorted(keep) + gen))
    flags = ['-XDshould-stop.ifError=FLOW'] if len(sys.argv) < 2 or sys.argv[1] != '--strict' else []
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-Xlint:-options', '-Xmaxerrs', '100000', '-implicit:none', *flags, '-d', out + '/classes',
                        '-cp', cp, '@' + out + '/files.txt'], capture_output=True, text=True)
    bad = {m for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M)} & keep
    if r.returncode == 0 and not bad:
        if flags:  # one more pass without the flag, as Maven compiles
            sys.argv = [sys.argv[0], '--strict']; continue
        break
    if not bad:
        sys.stderr.write(r.stderr[-3000:]); sys.exit(1)
    keep -= bad; dropped |= bad
    print(f'left out {len(bad)} more, {len(keep)} compile so far', file=sys.stderr)
rel = sorted(re.sub(r'^(src/main/java|stubs)/', '', f) for f in dropped)
pom = open('pom.xml').read()
body = ''.join(f'            <exclude>{f}</exclude>\n' for f in rel)
pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(keep)} files compile; {len(rel)} excluded')
