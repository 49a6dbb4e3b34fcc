#!/usr/bin/env bash
# ARouter's route tables, by its own annotation processor (arouter-compiler), for the Kotlin
# classes that carry @Route: javac runs the processor over the compiled classes and writes the
# generated Java sources, which the Java compile step then builds.
#
#   arouter.sh BASEDIR TARGET_DIR
#   TARGET_DIR/android/arouter-compiler/ holds the processor and its jars (maven-dependency-plugin),
#   TARGET_DIR/android/classpath.txt the compile class path.
set -euo pipefail

basedir=$1
target=$2
gen=$target/android
out=$target/generated-sources/arouter
javac=${JAVA_HOME:+$JAVA_HOME/bin/}javac

classes=$(cd "$target/kotlin-classes" &&
  grep -rl --include='*.class' 'Lcom/alibaba/android/arouter/facade/annotation/Route;' . |
  sed 's#^\./##; s#\.class$##; s#/#.#g' | sort)
rm -rf "$out" && mkdir -p "$out" "$gen/arouter-classes" "$gen/arouter-support/android/support/v4/app"
[ -n "$classes" ] || exit 0
# the processor looks up the support library's Fragment, which the app (AndroidX) doesn't have
echo 'package android.support.v4.app; public class Fragment {}' > "$gen/arouter-support/android/support/v4/app/Fragment.java"
# shellcheck disable=SC2086
"$javac" -proc:only -implicit:none -nowarn \
  -processor com.alibaba.android.arouter.compiler.processor.RouteProcessor \
  -processorpath "$(printf "%s:" "$gen"/arouter-compiler/*.jar)" -AAROUTER_MODULE_NAME=app \
  -cp "$target/kotlin-classes:$target/classes:$(cat "$gen/classpath.txt")" \
  -sourcepath "$basedir/src/main/java:$basedir/stubs/src:$gen/r:$gen/arouter-support" \
  -s "$out" -d "$gen/arouter-classes" $classes
echo "arouter: $(echo "$classes" | wc -l) routes"
