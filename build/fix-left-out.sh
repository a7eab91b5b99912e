#!/bin/bash
# Brings files into the build: compiles, moves every file that fails into build/left-out.txt, repeats until the
# build passes. CLEAN=1 removes the compiled classes before each round (stale classes can hide a failure).
# Usage: bash build/fix-left-out.sh [max-rounds]   (first round's errors: target/fix-first.log)
cd "$(git rev-parse --show-toplevel)" || exit 2
root=$(pwd)
mkdir -p target
for i in $(seq 1 ${1:-30}); do
  [ -n "$CLEAN" ] && rm -rf target/classes target/src-build
  mvn -o -q -B compile -DskipTests > target/fix.log 2>&1
  rc=$?
  [ $i = 1 ] && cp target/fix.log target/fix-first.log
  if [ $rc = 0 ]; then echo "round $i: OK"; break; fi
  files=$(grep -oE "^\[ERROR\] (file://)?$root/target/src-build/[^:]+\.(kt|java)" target/fix.log | sed -E "s|^\[ERROR\] (file://)?$root/target/src-build/||" | sort -u)
  n=$(echo "$files" | grep -c .)
  echo "round $i: $n files with errors"
  if [ "$n" = 0 ]; then grep ERROR target/fix.log | head -20; break; fi
  (cat build/left-out.txt; echo "$files") | grep . | sort -u > target/lo.tmp && cp target/lo.tmp build/left-out.txt
done
echo "left out: $(wc -l < build/left-out.txt)"
