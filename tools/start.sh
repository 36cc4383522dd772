#!/usr/bin/env bash
# Starts the app: the stand-in server as a process on this machine (port 8080, the app's default
# server), then the launcher activity under Robolectric (the host here), whose looper runs until the
# app settles; prints the screen it reached (activity and visible texts).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" server.StubServer 8080 &
server=$!
trap 'kill $server' EXIT
mvn -B -q surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
cat target/screen.txt
