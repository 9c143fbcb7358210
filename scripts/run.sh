#!/usr/bin/env bash
# Starts the lobby: its services, a build, then the host stand-in with the lobby extension's config.
set -eu
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B -ntp -q -DskipTests install
mvn -B -ntp -q -pl 002_lobby dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="002_lobby/target/classes:$(cat 002_lobby/target/classpath.txt)"
# the profile sign-in stand-in on 9102, answering for the tokens in stubs/profiles.json
java -cp "$cp" standin.ProfileServer 9102 stubs/profiles.json &
trap 'kill $!' EXIT
java --add-opens java.base/java.lang=ALL-UNNAMED -cp "$cp" com.mario.host.Host "${1:-002_lobby/extensions/lobby/extension.json}"
