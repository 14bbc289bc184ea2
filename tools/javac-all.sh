#!/usr/bin/env bash
# Developer check: compiles every source file (src/main/java, stubs/, the generated R classes),
# ignoring pom.xml's exclude list, into OUT (default /tmp/javac-all) and writes javac's messages to
# OUT/errors.txt. Run `mvn -q generate-sources` first. Usage: tools/javac-all.sh [OUT] [file...]
set -uo pipefail
cd "$(dirname "$0")/.."
OUT=${1:-/tmp/javac-all}; shift || true
mkdir -p "$OUT/classes"
[ -f target/classpath.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
cp=$(tr ':' '\n' < target/classpath.txt | grep '\.jar$' | paste -sd: -):target/aar-classes
if [ $# -gt 0 ]; then printf '%s\n' "$@" > "$OUT/files.txt"
else find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null > "$OUT/files.txt"; fi
javac -nowarn -proc:none -encoding UTF-8 -source 8 -target 8 -Xlint:-options -Xmaxerrs 100000 \
  -XDshould-stop.ifError=FLOW -implicit:none -d "$OUT/classes" -cp "$cp" @"$OUT/files.txt" > "$OUT/errors.txt" 2>&1
echo "errors: $(grep -c ': error:' "$OUT/errors.txt"), in files: $(grep -oE '^[^ ]+\.java:[0-9]+: error' "$OUT/errors.txt" | cut -d: -f1 | sort -u | wc -l)"
