-- Rooms of one game type as a JSON array of room hashes, read through the indexes RoomManager writes.
-- No KEYS. ARGV: "gameType" <type>, then optionally "betting" "-ge" <lower> or "betting" "-bb" <lower> <upper> (inclusive).
local base = 'lagen2:room:gameType:' .. ARGV[2] .. ':betting'
local op, lower, upper = ARGV[4], tonumber(ARGV[5]), tonumber(ARGV[6])
local rooms = {}
for _, betting in ipairs(redis.call('SMEMBERS', base)) do
	local b = tonumber(betting)
	if ARGV[3] ~= 'betting' or (b >= lower and (op ~= '-bb' or b <= upper)) then
		for _, key in ipairs(redis.call('SMEMBERS', base .. ':' .. betting)) do
			local fields = redis.call('HGETALL', key)
			if #fields > 0 then
				local room = {}
				for i = 1, #fields, 2 do room[fields[i]] = fields[i + 1] end
				table.insert(rooms, cjson.encode(room))
			end
		end
	end
end
return '[' .. table.concat(rooms, ',') .. ']'
