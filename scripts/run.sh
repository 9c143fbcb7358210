#!/usr/bin/env bash
# Starts the lobby: its services, a build, then the host stand-in with the lobby extension's config.
set -eu
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B -ntp -q -DskipTests install
mvn -B -ntp -q -pl 002_lobby dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java --add-opens java.base/java.lang=ALL-UNNAMED -cp "002_lobby/target/classes:$(cat 002_lobby/target/classpath.txt)" \
	com.mario.host.Host "${1:-002_lobby/extensions/lobby/extension.json}"
