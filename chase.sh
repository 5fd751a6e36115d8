#!/bin/sh
# Starts the program (building it first if needed); given a class name and arguments, starts that
# class instead, e.g. ./chase.sh jp.jalrefen.chase.acviewer.acv si8.xyz
d=$(cd "$(dirname "$0")" && pwd)
[ -f "$d/target/classpath.txt" ] || mvn -B -q -f "$d/pom.xml" package -DskipTests || exit 1
main=${1:-jp.jalrefen.chase.main.Main}
[ $# -gt 0 ] && shift
exec java --add-exports java.desktop/sun.awt=ALL-UNNAMED -Djava.library.path=/usr/lib/jni:"$d/target/native" \
	-Dchase.home="$d" -cp "$d/target/classes:$(cat "$d/target/classpath.txt")" "$main" "$@"
