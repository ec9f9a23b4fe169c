#!/usr/bin/env bash
# Builds the stand-in for VWServer's native library (see gen_vwjava.py): libvwjava_svr.so (and the same
# file as libvwjava.so) in OUTDIR (default target/vwjava). Needs gcc, a JDK and the compiled classes.
# usage: stubs/vwjava/build.sh CLASSPATH [OUTDIR]; then start VWServer with -Djava.library.path=OUTDIR
set -e
cp=$1; out=${2:-target/vwjava}
mkdir -p "$out"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
python3 "$(dirname "$0")/gen_vwjava.py" "$cp" "$out/vwjava.c"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libvwjava_svr.so" "$out/vwjava.c"
cp "$out/libvwjava_svr.so" "$out/libvwjava.so"
echo "built $out/libvwjava_svr.so"
