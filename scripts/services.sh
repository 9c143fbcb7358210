#!/usr/bin/env bash
# Starts the services the lobby and its tests need, installing them from Debian when absent:
# MariaDB (database bclub, user lobby/lobby, schema from 002_lobby/sql/schema.sql) and Redis on
# 127.0.0.1:6380. Safe to run again: what already runs is left alone.
set -eu
cd "$(dirname "$0")/.."
SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
	$SUDO apt-get update -qq
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq mariadb-server redis-server >/dev/null
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	$SUDO mkdir -p /run/mysqld && $SUDO chown mysql:mysql /run/mysqld
	$SUDO sh -c 'mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &'
	for i in $(seq 1 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
$SUDO mariadb < 002_lobby/sql/schema.sql
$SUDO mariadb -e "CREATE USER IF NOT EXISTS 'lobby'@'localhost' IDENTIFIED BY 'lobby';
	CREATE USER IF NOT EXISTS 'lobby'@'127.0.0.1' IDENTIFIED BY 'lobby';
	GRANT ALL ON bclub.* TO 'lobby'@'localhost'; GRANT ALL ON bclub.* TO 'lobby'@'127.0.0.1';"

if ! redis-cli -p 6380 ping >/dev/null 2>&1; then
	redis-server --bind 127.0.0.1 --port 6380 --daemonize yes --save '' --appendonly no >/dev/null
	for i in $(seq 1 30); do redis-cli -p 6380 ping >/dev/null 2>&1 && break; sleep 1; done
fi
