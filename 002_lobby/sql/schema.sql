-- Schema of the bclub database, in the plainest form the DAOs, mappers and beans read and write.
CREATE DATABASE IF NOT EXISTS bclub;
USE bclub;

CREATE TABLE IF NOT EXISTS platform (
	id INT PRIMARY KEY,
	name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS device (
	id BINARY(16) PRIMARY KEY,
	imei VARCHAR(128),
	platform_id INT,
	timestamp INT,
	account_count INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS user_info (
	id BINARY(16) PRIMARY KEY,
	account_id VARCHAR(128),
	user_name VARCHAR(128),
	email VARCHAR(128),
	mobile VARCHAR(32),
	level INT DEFAULT 0,
	last_change VARCHAR(32),
	create_time VARCHAR(32),
	first_ip_register VARCHAR(64),
	last_ip_login VARCHAR(64),
	imei VARCHAR(128),
	imei_count INT DEFAULT 0,
	device_id BINARY(16),
	status INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS user_refresh_token (
	id BINARY(16) PRIMARY KEY,
	user_id BINARY(16),
	refresh_token VARCHAR(512),
	access_token VARCHAR(512)
);

CREATE TABLE IF NOT EXISTS transfer_gold_to_coin (
	id BINARY(16) PRIMARY KEY,
	gold BIGINT,
	coin BIGINT,
	timestamp INT,
	description VARCHAR(255),
	status INT,
	user_refresh_token_id BINARY(16)
);

CREATE TABLE IF NOT EXISTS change_asset_transaction (
	id BINARY(16) PRIMARY KEY,
	account_id VARCHAR(128),
	value BIGINT,
	transaction_id VARCHAR(128) UNIQUE,
	created_time INT
);

CREATE TABLE IF NOT EXISTS news (
	id INT PRIMARY KEY,
	type INT,
	title VARCHAR(255),
	content TEXT,
	created_time INT
);

CREATE TABLE IF NOT EXISTS default_gold (
	is_default BOOLEAN,
	value BIGINT
);

CREATE TABLE IF NOT EXISTS version (
	id INT PRIMARY KEY,
	name VARCHAR(64),
	url VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS version_platform (
	id INT PRIMARY KEY,
	platform_id INT,
	charging BOOLEAN,
	version_id INT,
	must_update BOOLEAN,
	url VARCHAR(255)
);
